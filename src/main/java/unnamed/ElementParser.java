/*
 * Converts the text of element files into numbers and lookup maps. parseHeader turns a CSV header
 * line into a map from upper-cased column name to index, and lookupDouble and lookupString read
 * already split row fields through such a map, the first leniently and the second strictly.
 * parseCatnum turns a catalog-number field, either plain digits or Alpha-5, into an int, and
 * parseTleEpoch turns a fixed-position date-time into a YYDDD.fraction number. Only parseHeader
 * touches instance state, by reading defaultHeader; the static methods keep none.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Trace;

import com.ixrera.look4sat.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Parses element files: CSV headers and rows, Alpha-5 catalog numbers and TLE epochs. A CSV header
 * without NORAD_CAT_ID gives defaultHeader; first and second are not read.
 */
public final class ElementParser {
   public Object first;
   public Object second;
   /**
    * Must be a Map or null, since parseHeader casts it and returns it unchanged for a header
    * without NORAD_CAT_ID.
    */
   public Object defaultHeader;

   public ElementParser(Object firstValue, Object secondValue, Object thirdValue) {
      first = firstValue;
      second = secondValue;
      defaultHeader = thirdValue;
   }

   /**
    * A missing key, a row shorter than the column index, or trimmed text that is not a number each
    * yields 0.0 instead of an exception.
    */
   public static final double lookupDouble(String key, List line, Map headerIndex) {
      Number column = (Integer) headerIndex.get(key);
      if (column != null) {
         String raw = (String) CollectionsKt.getOrNull(line, column.intValue());
         if (raw != null) {
            String trimmed = StringsKt.trim((CharSequence) raw).toString();
            Double value = StringsKt.toDoubleOrNull(trimmed);
            if (value != null) {
               return value;
            }
         }
      }
      return 0.0;
   }

   public static final String lookupString(String key, List line, Map headerIndex) {
      // Strict counterpart of lookupDouble: MapsKt.getValue throws NoSuchElementException for a
      // key missing from headerIndex, and a short row throws IndexOutOfBoundsException.
      return StringsKt.trim((CharSequence) line.get(((Number) MapsKt.getValue(headerIndex, key)).intValue())).toString();
   }

   public static double parseTleEpoch(String epochStr) {
      int monthIdx = 0;
      // Fields are cut by position as YYYY-MM-DD?HH:MM:SS... and the separators are never checked;
      // a string shorter than 17 characters throws from substring.
      int year = Integer.parseInt(epochStr.substring(0, 4));
      int month = Integer.parseInt(epochStr.substring(5, 7));
      int day = Integer.parseInt(epochStr.substring(8, 10));
      int hour = Integer.parseInt(epochStr.substring(11, 13));
      int minute = Integer.parseInt(epochStr.substring(14, 16));
      String secondsRaw = epochStr.substring(17);
      int len = secondsRaw.length();
      // keep only the leading numeric part of the seconds field
      for (int pos = 0; pos < len; pos++) {
         char ch = secondsRaw.charAt(pos);
         if (!Character.isDigit(ch) && ch != '.') {
            secondsRaw = secondsRaw.substring(0, pos);
            break;
         }
      }
      // Seconds keep their fraction, e.g. 12:00:00 gives 43200 / 86400 = 0.5; a seconds field
      // starting with neither a digit nor a dot leaves an empty string, and parseDouble throws
      // NumberFormatException.
      double dayFraction = (minute * 60 + hour * 3600 + Double.parseDouble(secondsRaw)) / 86400.0;
      int yearOfCentury = year % 100;
      int shortYear = yearOfCentury * 1000;
      // Gregorian leap rule: 2024 and 2000 give February 29 days, 1900 gives 28.
      int[] monthLengths = {31, year % 4 == 0 && yearOfCentury != 0 || year % 400 == 0 ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31,
            30, 31};
      // monthNum counts the whole months before the epoch month; month 00 makes it -1 and reaches
      // the exception below, while month 13 or higher sums all twelve lengths.
      int monthNum = month - 1;
      if (monthNum >= 0) {
         // lengths of the months preceding the epoch month
         Iterable previousMonths;
         if (monthNum == 0) {
            previousMonths = CollectionsKt.emptyList();
         } else if (monthNum >= 12) {
            ArrayList all = new ArrayList<>(12);
            for (int m = 0; m < 12; m++) {
               all.add(Integer.valueOf(monthLengths[m]));
            }
            previousMonths = all;
         } else if (monthNum != 1) {
            ArrayList taken = new ArrayList<>(monthNum);
            int count = 0;
            for (int m = 0; m < 12; m++) {
               taken.add(Integer.valueOf(monthLengths[m]));
               if (++count == monthNum) {
                  break;
               }
            }
            previousMonths = taken;
         } else {
            previousMonths = CollectionsKt.listOf(monthLengths[0]);
         }
         for (Number length : (Iterable<Number>) previousMonths) {
            monthIdx += length.intValue();
         }
         // Result is yearOfCentury * 1000 + day of year + fraction, e.g. 2024-03-01 12:00:00 gives
         // 24000 + (31 + 29) + 1 + 0.5 = 24061.5; years ending in 00 contribute 0.
         return monthIdx + day + shortYear + dayFraction;
      }
      throw new IllegalArgumentException("Requested element count " + monthNum + " is less than zero.");
   }

   /**
    * Maps upper-cased column names to indices. If a name repeats, its later column wins. If there
    * is no NORAD_CAT_ID column, the default map in defaultHeader is returned instead.
    */
   public Map parseHeader(String line) {
      // A plain comma split with no quote awareness, so a quoted name that contains a comma
      // becomes two columns and shifts every later index.
      List columns = StringsKt.split(line, new String[]{","}, false, 0);
      Iterable indexed = CollectionsKt.withIndex(columns);
      int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexed, 10));
      Map header = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
      Iterator iterator = indexed.iterator();
      while (true) {
         if (!iterator.hasNext()) {
            break;
         }
         IndexedValue item = (IndexedValue) iterator.next();
         int index = item.getIndex();
         String name = StringsKt.trim((CharSequence) item.getValue()).toString();
         char[] quotes = {'"'};
         int end = name.length() - 1;
         int start = 0;
         boolean startFound = false;
         // strip surrounding quote characters
         while (start <= end) {
            char ch = name.charAt(!startFound ? start : end);
            int match = 0;
            while (true) {
               if (match >= 1) {
                  match = -1;
                  break;
               }
               if (ch == quotes[match]) {
                  break;
               }
               match++;
            }
            boolean isQuote = match >= 0;
            if (!startFound) {
               if (!isQuote) {
                  startFound = true;
                  continue;
               }
               start++;
               continue;
            }
            if (!isQuote) {
               break;
            }
            end--;
         }
         end++;
         // Locale.ROOT keeps upper-casing independent of the device locale, so norad_cat_id still
         // matches NORAD_CAT_ID under a Turkish locale.
         String key = name.subSequence(start, end).toString().toUpperCase(Locale.ROOT);
         header.put(key, index);
      }
      if (header.containsKey("NORAD_CAT_ID")) {
         return header;
      }
      // no catalog number column: fall back to the default layout
      return (Map) defaultHeader;
   }

   public int parseCatnum(String value) {
      String trimmed = StringsKt.trim((CharSequence) value).toString();
      // Empty or whitespace-only input throws NoSuchElementException; a leading digit sends the
      // whole trimmed text to parseInt, so a value such as 12A45 throws NumberFormatException.
      if (trimmed.length() != 0) {
         if (Character.isDigit(trimmed.charAt(0))) {
            return Integer.parseInt(trimmed);
         }
         if (trimmed.length() != 0) {
            int letter = "ABCDEFGHJKLMNPQRSTUVWXYZ".indexOf(Character.toUpperCase(trimmed.charAt(0)));
            if (letter >= 0) {
               letter += 10;
               return Integer.parseInt(StringsKt.trim((CharSequence) StringsKt.drop(trimmed, 1)).toString()) + letter * 10000;
            }
            throw new IllegalArgumentException("Unknown Alpha-5 catalog number: " + trimmed);
         }
         throw new NoSuchElementException("Char sequence is empty.");
      }
      throw new NoSuchElementException("Char sequence is empty.");
   }
}
