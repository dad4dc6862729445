/*
 * SwitchLambda is a single Function1 whose invoke picks a branch by the byte kind and reads the
 * captured first and second values and the argument in that branch's own types. Kind 12 turns one
 * comma-separated line into a SatelliteEntry and returns null when any field fails. Kind 23
 * applies a MapState to an osmdroid MapView. It first restyles the static paints and accentColor
 * held in MapStyle, then fills fixed overlay slots 0, 1, 2, 4, 5 and 6 in that order, so markers
 * built later pick up the new colours. Every slot step calls List.set or get, so the map's overlay
 * list must already hold enough entries; otherwise that step throws, prints the exception and the
 * next step still runs.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Callback whose behaviour is chosen by {@code kind}; {@code first} and {@code second} are the captured values.
 */
public final class SwitchLambda implements Function1
{
    /**
     * For kind 12 this is the ElementParser; for kind 23 it is the MapState to draw.
     */
    public final Object first;
    /**
     * For kind 12 this is the column map handed to every ElementParser lookup; for kind 23 it is
     * the callback passed on to MapStyle.drawPositions.
     */
    public final Object second;
    /**
     * Selects the branch in invoke: 12 parses a line, 23 updates the map, and any other value does
     * nothing.
     */
    public final byte kind;

    public SwitchLambda(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Each kind expects fixed types for first, second and arg; a mismatch throws
     * ClassCastException. Kind 12 returns the parsed entry, kind 23 Unit.
     */
    @Override
    public final Object invoke(Object arg) {
        // Kinds 12 and 23 have their own branch; any other kind runs the default branch.
        switch(this.kind) {
            // The argument is one CSV line, split on every comma with no limit, so a line such as
            // a,,b gives three fields with an empty middle one.
            case 12: {
                ElementParser parser = (ElementParser) this.first;
                Map fieldsMap = (Map) this.second;
                List fields = StringsKt.split((String) arg, new String[]{","}, false, 0);

                Object result;
                // Any failure, such as a missing column or a NumberFormatException, turns the
                // whole line into a Result.Failure.
                try {
                    // Every value is fetched by column header through the same fields and map.
                    // Double.parseDouble throws on empty or non-numeric text, and that is caught
                    // below.
                    String name = ElementParser.lookupString("OBJECT_NAME", fields, fieldsMap);
                    double epoch = ElementParser.parseTleEpoch(ElementParser.lookupString("EPOCH", fields, fieldsMap));
                    double meanMotion = Double.parseDouble(ElementParser.lookupString("MEAN_MOTION", fields, fieldsMap));
                    double eccentricity = Double.parseDouble(ElementParser.lookupString("ECCENTRICITY", fields, fieldsMap));
                    double inclination = Double.parseDouble(ElementParser.lookupString("INCLINATION", fields, fieldsMap));
                    double raan = Double.parseDouble(ElementParser.lookupString("RA_OF_ASC_NODE", fields, fieldsMap));
                    double argOfPerigee = Double.parseDouble(ElementParser.lookupString("ARG_OF_PERICENTER", fields, fieldsMap));
                    double meanAnomaly = Double.parseDouble(ElementParser.lookupString("MEAN_ANOMALY", fields, fieldsMap));
                    // The catalogue number goes through the parser instance's parseCatnum, while
                    // the other fields use static helpers.
                    int noradId = parser.parseCatnum(ElementParser.lookupString("NORAD_CAT_ID", fields, fieldsMap));
                    // BSTAR and MEAN_MOTION_DOT are read through lookupDouble rather than
                    // parseDouble on the raw string.
                    double bStar = ElementParser.lookupDouble("BSTAR", fields, fieldsMap);
                    double ndot = ElementParser.lookupDouble("MEAN_MOTION_DOT", fields, fieldsMap);
                    result = new SatelliteEntry(name, epoch, meanMotion, eccentricity, inclination, raan, argOfPerigee, meanAnomaly, noradId, bStar, ndot);
                } catch (Throwable error) {
                    // After the try, result holds either a SatelliteEntry or a Result.Failure that
                    // wraps the thrown error.
                    result = new Result.Failure(error);
                }

                // The exception is pulled out only so it can be printed; it is not rethrown.
                Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (failure != null) {
                    System.out.println("CSV parsing exception: " + failure);
                }

                // A failed line becomes null, so a caller mapping many lines gets null entries
                // instead of an exception.
                return (SatelliteEntry) (result instanceof Result.Failure ? null : result);
            }
            // Here first is the MapState, second is the position callback, and the argument is the
            // MapView; the branch always returns Unit.
            case 23: {
                MapState newState = (MapState) this.first;
                Function1 onPolylineCreated = (Function1) this.second;
                MapView mapView = (MapView) arg;
                boolean lightTheme = newState.lightTheme;
                double sunLongitude = newState.sunLongitude;
                double sunLatitude = newState.sunLatitude;
                // These paints are shared static objects, so changing them here affects every
                // later drawing that uses them.
                Paint moonPaint = MapStyle.moonPaint;
                Paint sunPaint = MapStyle.sunPaint;
                Paint textPaint = MapStyle.textPaint;
                Paint footprintPaint = MapStyle.footprintPaint;
                // Each theme branch assigns accentColor inside the footprint setColor call.
                // Because of that, the footprint colour and the accent are always equal, and the
                // station tint and sun filter below use that same accent.
                if (lightTheme) {
                    footprintPaint.setColor(MapStyle.accentColor = Color.parseColor("#715C0C"));
                    textPaint.setColor(Color.parseColor("#1E1B13"));
                    textPaint.setShadowLayer(3.0F, 3.0F, 3.0F, Color.WHITE);
                    // SRC_IN keeps the icon's alpha shape and replaces its colour with the given
                    // one.
                    sunPaint.setColorFilter(new PorterDuffColorFilter(MapStyle.accentColor, PorterDuff.Mode.SRC_IN));
                    moonPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#4C4639"), PorterDuff.Mode.SRC_IN));
                } else {
                    footprintPaint.setColor(MapStyle.accentColor = Color.parseColor("#FFE082"));
                    textPaint.setColor(MapStyle.accentColor);
                    textPaint.setShadowLayer(3.0F, 3.0F, 3.0F, Color.BLACK);
                    sunPaint.setColorFilter(new PorterDuffColorFilter(MapStyle.accentColor, PorterDuff.Mode.SRC_IN));
                    moonPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#E0E0E0"), PorterDuff.Mode.SRC_IN));
                }

                // Tiles get MapStyle.darkFilter only in the dark theme; passing null removes any
                // filter in the light theme.
                mapView.getOverlayManager().getTilesOverlay().setColorFilter(newState.lightTheme ? null : MapStyle.darkFilter.getValue());
                SavedLocation stationPosition = newState.stationPosition;
                // Slot 0 holds the station marker. If a Marker is already there it is only moved;
                // anything else in that slot is replaced. A null station position leaves the slot
                // untouched.
                if (stationPosition != null) {
                    try {
                        Overlay overlay = mapView.getOverlays().get(0);
                        if (overlay instanceof Marker) {
                            Marker marker = (Marker) overlay;
                            double latitude = stationPosition.latitude;
                            double longitude = stationPosition.longitude;
                            // An open popup is closed and reopened so it follows the new position.
                            // The bounds collapse to the single station point.
                            marker.setPosition(new GeoPoint(latitude, longitude));
                        } else {
                            List<Overlay> overlays = mapView.getOverlays();
                            // The new marker has no info window and is anchored at bottom centre,
                            // so the tip of the icon sits on the station.
                            Marker marker = new Marker(mapView);
                            marker.setInfoWindow(null);
                            marker.setAnchor(0.5F, 1.0F);
                            // getDrawable can return null, in which case osmdroid's default icon
                            // is used; otherwise the icon is tinted with the accent chosen above.
                            Drawable glIcon = mapView.getContext().getDrawable(R.drawable.ic_position);
                            if (glIcon != null) {
                                glIcon.setTint(MapStyle.accentColor);
                            }

                            if (glIcon != null) {
                                marker.setIcon(glIcon);
                            } else {
                                marker.setDefaultIcon();
                            }

                            double latitude = stationPosition.latitude;
                            double longitude = stationPosition.longitude;
                            marker.setPosition(new GeoPoint(latitude, longitude));
                            // The new marker overwrites whatever overlay sat in slot 0.
                            overlays.set(0, marker);
                        }
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }

                // Each inner list of ground tracks becomes one polyline, and all of them are
                // grouped in a fresh FolderOverlay. A null value leaves slot 1 as it was.
                Iterable groundTracks = newState.groundTracks;
                if (groundTracks != null) {
                    FolderOverlay nextGroundTrack = new FolderOverlay();

                    try {
                        Iterator iterator = groundTracks.iterator();

                        while(iterator.hasNext()) {
                            Iterable arc = (List) iterator.next();
                            Polyline newArc = new Polyline();
                            // collectionSizeOrDefault sizes the list to the arc's own size when it
                            // is a Collection and to 10 otherwise.
                            ArrayList points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arc, 10));
                            for (SavedLocation point : (Iterable<SavedLocation>) arc) {
                                double latitude = point.latitude;
                                double longitude = point.longitude;
                                points.add(new GeoPoint(latitude, longitude));
                            }

                            newArc.setPoints(points);
                            newArc.setGeodesic(true);
                            // Paint.set copies the fields of trackPaint into the polyline's own
                            // paint rather than sharing the object.
                            newArc.getOutlinePaint().set(MapStyle.trackPaint);
                            nextGroundTrack.add(newArc);
                        }

                        // Slot 1 is replaced only after every arc has been built, so a failure
                        // partway through keeps the previous tracks on screen.
                        mapView.getOverlays().set(1, nextGroundTrack);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }

                List footprint = newState.footprint;
                if (footprint != null) {
                    try {
                        ArrayList waypoints = MapStyle.footprintPoints;
                        // When the point count is unchanged, the existing GeoPoint objects are
                        // overwritten in place. Otherwise a new list is built and stored for the
                        // next update.
                        if (waypoints != null && waypoints.size() == footprint.size()) {
                            int size = footprint.size();

                            for(int i = 0; i < size; ++i) {
                                ((GeoPoint) waypoints.get(i)).setLatitude(((SavedLocation) footprint.get(i)).latitude);
                                ((GeoPoint) waypoints.get(i)).setLongitude(((SavedLocation) footprint.get(i)).longitude);
                            }
                        } else {
                            // For example, if the cached list had 90 points and the new footprint
                            // has 91, a fresh list of 91 GeoPoints is built.
                            waypoints = new ArrayList<>(footprint.size());
                            for (SavedLocation point : (List<SavedLocation>) footprint) {
                                double latitude = point.latitude;
                                double longitude = point.longitude;
                                waypoints.add(new GeoPoint(latitude, longitude));
                            }

                            MapStyle.footprintPoints = waypoints;
                        }

                        // One footprint polyline is created on first use, cached in MapStyle and
                        // reused afterwards; geodesic mode is set only when it is created.
                        Polyline footprintLine = MapStyle.footprintLine;
                        if (footprintLine == null) {
                            footprintLine = new Polyline();
                            footprintLine.setGeodesic(true);
                            MapStyle.footprintLine = footprintLine;
                        }

                        // The paint is copied on every update, so a theme change also recolours
                        // the existing footprint line.
                        footprintLine.getOutlinePaint().set(footprintPaint);

                        // setPoints is called even when the cached list was updated in place, so
                        // the polyline picks up the moved coordinates.
                        footprintLine.setPoints(waypoints);
                        // The footprint always occupies slot 2.
                        mapView.getOverlays().set(2, footprintLine);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }

                // Satellite positions are drawn by MapStyle.drawPositions with the callback; this
                // method itself sets no slot for them.
                Map positions = newState.positions;
                if (positions != null) {
                    MapStyle.drawPositions(positions, mapView, onPolylineCreated);
                }

                try {
                    // Slot 4 holds the day/night terminator. An existing TerminatorOverlay only
                    // gets new sun coordinates; anything else there is replaced by a new one.
                    Overlay overlay = mapView.getOverlays().get(4);
                    if (overlay instanceof TerminatorOverlay) {
                        ((TerminatorOverlay) overlay).sunLatitude = sunLatitude;
                        ((TerminatorOverlay) overlay).sunLongitude = sunLongitude;
                    } else {
                        List<Overlay> overlays = mapView.getOverlays();
                        TerminatorOverlay terminator = new TerminatorOverlay();
                        terminator.sunLatitude = sunLatitude;
                        terminator.sunLongitude = sunLongitude;
                        overlays.set(4, terminator);
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }

                try {
                    Overlay overlay = mapView.getOverlays().get(5);
                    GeoPoint sunPosition = new GeoPoint(sunLatitude, sunLongitude);
                    if (overlay instanceof Marker) {
                        ((Marker) overlay).setPosition(sunPosition);
                    } else {
                        // The sun icon is drawn once into a 48x48 bitmap using the sun filter as
                        // it stands now. A reused marker is only moved, so its bitmap keeps the
                        // tint it was built with. If the drawable is null, the marker gets a blank
                        // transparent bitmap.
                        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                        Drawable drawable = mapView.getContext().getDrawable(R.drawable.ic_sun);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 48, 48);
                            drawable.setColorFilter(sunPaint.getColorFilter());
                            drawable.draw(new Canvas(bitmap));
                        }

                        List<Overlay> overlays = mapView.getOverlays();
                        Marker marker = new Marker(mapView);
                        marker.setInfoWindow(null);
                        // A centred anchor places the middle of the icon on the sun's position.
                        marker.setAnchor(0.5F, 0.5F);
                        Resources resources = mapView.getContext().getResources();
                        marker.setIcon(new BitmapDrawable(resources, bitmap));
                        marker.setPosition(sunPosition);
                        overlays.set(5, marker);
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }

                // Slot 6 holds the moon marker and follows the same reuse-or-create pattern as the
                // sun, using the moon filter.
                double moonLatitude = newState.moonLatitude;
                double moonLongitude = newState.moonLongitude;
                try {
                    Overlay overlay = mapView.getOverlays().get(6);
                    GeoPoint moonPosition = new GeoPoint(moonLatitude, moonLongitude);
                    if (overlay instanceof Marker) {
                        ((Marker) overlay).setPosition(moonPosition);
                    } else {
                        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Drawable drawable = mapView.getContext().getDrawable(R.drawable.ic_moon);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 48, 48);
                            drawable.setColorFilter(moonPaint.getColorFilter());
                            drawable.draw(canvas);
                        }

                        List<Overlay> overlays = mapView.getOverlays();
                        Marker marker = new Marker(mapView);
                        marker.setInfoWindow(null);
                        marker.setAnchor(0.5F, 0.5F);
                        Resources resources = mapView.getContext().getResources();
                        marker.setIcon(new BitmapDrawable(resources, bitmap));
                        marker.setPosition(moonPosition);
                        overlays.set(6, marker);
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }

                // All overlay changes are made first; a single invalidate then triggers one
                // redraw.
                mapView.invalidate();
                return Unit.INSTANCE;
            }
            // Kinds other than 12 and 23 have no effect and return Unit.
            default:
                // The other kinds wait in unbuilt/java/unnamed/SwitchLambda.java.
                return Unit.INSTANCE;
        }
    }
}
