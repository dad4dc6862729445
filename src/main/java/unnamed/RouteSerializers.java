/*
 * Builds a kotlinx.serialization serializer for a navigation route, chosen by the kind given at
 * construction. Each invoke makes a new one: an object serializer for the radar or for one of the
 * five screens, or a sealed serializer over the screen type. The sealed serializer pairs each
 * subclass with its object serializer. A route is encoded under the serial name strings, so the
 * sealed case and the single-screen cases must use the same name for each screen.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

/**
 * Returns the serializer of a navigation route for each kind: 2 the Radar's, 8 the bar routes'
 * sealed one, 9 to 13 each bar route's, built afresh on each run; any other kind gives Unit.
 */
public final class RouteSerializers implements Function0 {
    /**
     * Fixed at construction, so one instance always returns the same kind of serializer.
     */
    public final byte kind;

    public RouteSerializers(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 2: {
                RadarDestination entry = RadarDestination.INSTANCE;
                // The serializer carries no class annotations, so an empty array is passed.
                Annotation[] annotations = new Annotation[0];
                // The name string is the serializer's identity; changing it changes what this
                // destination is encoded as.
                ObjectSerializer serializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.RadarDestination", entry, annotations);
                return serializer;
            }
            case 8: {
                // The class array and the serializer array are matched by position, so both must
                // list the five screens in the same order.
                KClass baseClass = Reflection.getOrCreateKotlinClass(Screen.class);
                KClass mapClass = Reflection.getOrCreateKotlinClass(MapScreen.class);
                KClass passesClass = Reflection.getOrCreateKotlinClass(PassesScreen.class);
                KClass satellitesClass = Reflection.getOrCreateKotlinClass(SatellitesScreen.class);
                KClass settingsClass = Reflection.getOrCreateKotlinClass(SettingsScreen.class);
                KClass statusClass = Reflection.getOrCreateKotlinClass(StatusScreen.class);
                MapScreen mapScreen = MapScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                // The Map screen is encoded under this name inside the sealed serializer, and kind
                // 9 uses the same name alone.
                ObjectSerializer mapSerializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Map", mapScreen, annotations1);
                PassesScreen passesScreen = PassesScreen.INSTANCE;
                Annotation[] annotations2 = new Annotation[0];
                ObjectSerializer passesSerializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Passes", passesScreen, annotations2);
                SatellitesScreen satellitesScreen = SatellitesScreen.INSTANCE;
                Annotation[] annotations3 = new Annotation[0];
                ObjectSerializer satellitesSerializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Satellites", satellitesScreen, annotations3);
                SettingsScreen settingsScreen = SettingsScreen.INSTANCE;
                Annotation[] annotations4 = new Annotation[0];
                ObjectSerializer settingsSerializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Settings", settingsScreen, annotations4);
                StatusScreen statusScreen = StatusScreen.INSTANCE;
                Annotation[] annotations5 = new Annotation[0];
                ObjectSerializer statusSerializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Status", statusScreen, annotations5);
                Annotation[] annotations6 = new Annotation[0];
                // The sealed serializer looks up a subclass by the value's class when encoding and
                // by serial name when decoding. Two subclasses with the same serial name make this
                // constructor throw.
                SealedClassSerializer sealedSerializer = new SealedClassSerializer("com.ixrera.look4sat.core.presentation.Screen", baseClass, new KClass[]{mapClass, passesClass, satellitesClass, settingsClass, statusClass}, new KSerializer[]{mapSerializer, passesSerializer, satellitesSerializer, settingsSerializer, statusSerializer}, annotations6);
                return sealedSerializer;
            }
            case 9: {
                // Kinds 9 to 13 each build one screen's serializer on its own, using the same
                // names as kind 8; keep the names in step.
                MapScreen mapScreen = MapScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                // Same name as the Map entry of kind 8.
                ObjectSerializer serializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Map", mapScreen, annotations1);
                return serializer;
            }
            case 10: {
                PassesScreen passesScreen = PassesScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                // Kind 10 is the Passes screen alone, under the same name as its kind 8 entry.
                ObjectSerializer serializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Passes", passesScreen, annotations1);
                return serializer;
            }
            case 11: {
                SatellitesScreen satellitesScreen = SatellitesScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                // Kind 11 is the Satellites screen alone, matching its kind 8 name.
                ObjectSerializer serializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Satellites", satellitesScreen, annotations1);
                return serializer;
            }
            case 12: {
                SettingsScreen settingsScreen = SettingsScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                // Kind 12 is the Settings screen alone, matching its kind 8 name.
                ObjectSerializer serializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Settings", settingsScreen, annotations1);
                return serializer;
            }
            case 13: {
                StatusScreen statusScreen = StatusScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                // Kind 13 is the Status screen alone, matching its kind 8 name.
                ObjectSerializer serializer = new ObjectSerializer("com.ixrera.look4sat.core.presentation.Screen.Status", statusScreen, annotations1);
                return serializer;
            }
            default: {
                // Any kind not listed returns the unit value instead of failing.
                Unit unit = Unit.INSTANCE;
                // A caller that casts the result to KSerializer fails here, so only the listed
                // kinds give a usable serializer.
                return unit;
            }
        }
    }


}
