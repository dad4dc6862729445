package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixrera.look4sat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Callback whose behaviour is chosen by {@code kind}; {@code first} and {@code second} are the captured values.
 */
public final class SwitchLambda implements Function1
{
    public final Object first;
    public final Object second;
    public final byte kind;

    public SwitchLambda(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Each kind expects fixed types for first, second and arg; a mismatch throws
     * ClassCastException. Most branches return the shared s63.a value.
     */
    @Override
    public final Object invoke(Object arg) {
        // Kinds 0 to 28 have their own branch; any other kind runs the default branch.
        switch(this.kind) {
            case 12: {
                AppInitializer parser = (AppInitializer) this.first;
                Map fieldsMap = (Map) this.second;
                // Arg is one CSV line split on commas; each column is resolved by name through
                // fieldsMap.
                List fields = StringsKt.split((String) arg, new String[]{","}, false, 0);

                Object result;
                // Any failure, such as a missing column or a NumberFormatException, turns the
                // whole line into a FailureResult.
                try {
                    String name = AppInitializer.lookupString("OBJECT_NAME", fields, fieldsMap);
                    double epoch = AppInitializer.parseTleEpoch(AppInitializer.lookupString("EPOCH", fields, fieldsMap));
                    double meanMotion = Double.parseDouble(AppInitializer.lookupString("MEAN_MOTION", fields, fieldsMap));
                    double eccentricity = Double.parseDouble(AppInitializer.lookupString("ECCENTRICITY", fields, fieldsMap));
                    double inclination = Double.parseDouble(AppInitializer.lookupString("INCLINATION", fields, fieldsMap));
                    double raan = Double.parseDouble(AppInitializer.lookupString("RA_OF_ASC_NODE", fields, fieldsMap));
                    double argOfPerigee = Double.parseDouble(AppInitializer.lookupString("ARG_OF_PERICENTER", fields, fieldsMap));
                    double meanAnomaly = Double.parseDouble(AppInitializer.lookupString("MEAN_ANOMALY", fields, fieldsMap));
                    int noradId = parser.checkCatnum(AppInitializer.lookupString("NORAD_CAT_ID", fields, fieldsMap));
                    double bStar = AppInitializer.lookupDouble("BSTAR", fields, fieldsMap);
                    double ndot = AppInitializer.lookupDouble("MEAN_MOTION_DOT", fields, fieldsMap);
                    result = new SatelliteEntry(name, epoch, meanMotion, eccentricity, inclination, raan, argOfPerigee, meanAnomaly, noradId, bStar, ndot);
                } catch (Throwable error) {
                    result = new Result.Failure(error);
                }

                Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (failure != null) {
                    System.out.println("CSV parsing exception: " + failure);
                }

                // A bad line yields null after printing its error, so callers must skip nulls
                // instead of catching exceptions.
                return (SatelliteEntry) (result instanceof Result.Failure ? null : result);
            }
            default:
                // The other kinds wait in unbuilt/java/unnamed/SwitchLambda.java.
                return Unit.INSTANCE;
        }
    }
}
