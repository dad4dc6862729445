package unnamed;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Returns a default value for each kind. Cases that allocate build a fresh object on every run;
 * the others return shared instances or null.
 */
public final class DefaultValueProvider implements Task {
    public final byte kind;

    public DefaultValueProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object run() {
        switch (kind) {
            case 0:
                // Kinds 0, 6, 15, 20, 24 and 25 all return null, so callers must accept null.
                return null;
            case 1: {
                Float defaultFloat = 0.0F;
                ValueConverter defaultValue = Converters.FLOAT;
                // The animated value starts at 0.0 and uses the float converter.
                AnimatedValue animatedValue = new AnimatedValue(defaultFloat, defaultValue, null, 12);
                AnimatedHolder holder = new AnimatedHolder(animatedValue);
                return holder;
            }
            case 2: {
                RadarDestination entry = RadarDestination.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                // The name string is the serializer's identity; changing it changes what this
                // destination is encoded as.
                SingletonSerializer serializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.RadarDestination", entry, annotations);
                return serializer;
            }
            case 3: {
                EmptyState emptyState = new EmptyState();
                return emptyState;
            }
            case 4:
                // Kinds 4 and 16 both create a state holding the empty string.
                return InsetsController.stateOf("");
            case 5: {
                LinkedHashMap map = new LinkedHashMap();
                MapRegistry registry = new MapRegistry(map);
                return registry;
            }
            case 6:
                return null;
            case 7: {
                HashSet set = new HashSet();
                return set;
            }
            case 8: {
                // The class array and the serializer array are matched by position, so both must
                // list the five screens in the same order.
                ClassRef baseClass = Reflect.classOf(Screen.class);
                ClassRef mapClass = Reflect.classOf(MapScreen.class);
                ClassRef passesClass = Reflect.classOf(PassesScreen.class);
                ClassRef satellitesClass = Reflect.classOf(SatellitesScreen.class);
                ClassRef settingsClass = Reflect.classOf(SettingsScreen.class);
                ClassRef statusClass = Reflect.classOf(StatusScreen.class);
                MapScreen mapScreen = MapScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                SingletonSerializer mapSerializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Map", mapScreen, annotations1);
                PassesScreen passesScreen = PassesScreen.INSTANCE;
                Annotation[] annotations2 = new Annotation[0];
                SingletonSerializer passesSerializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Passes", passesScreen, annotations2);
                SatellitesScreen satellitesScreen = SatellitesScreen.INSTANCE;
                Annotation[] annotations3 = new Annotation[0];
                SingletonSerializer satellitesSerializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Satellites", satellitesScreen, annotations3);
                SettingsScreen settingsScreen = SettingsScreen.INSTANCE;
                Annotation[] annotations4 = new Annotation[0];
                SingletonSerializer settingsSerializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Settings", settingsScreen, annotations4);
                StatusScreen statusScreen = StatusScreen.INSTANCE;
                Annotation[] annotations5 = new Annotation[0];
                SingletonSerializer statusSerializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Status", statusScreen, annotations5);
                Annotation[] annotations6 = new Annotation[0];
                SealedTypeSerializer sealedSerializer = new SealedTypeSerializer(baseClass, new ClassRef[]{mapClass, passesClass, satellitesClass, settingsClass, statusClass}, new TypeSerializer[]{mapSerializer, passesSerializer, satellitesSerializer, settingsSerializer, statusSerializer}, annotations6);
                return sealedSerializer;
            }
            case 9: {
                // Kinds 9 to 13 each build one screen's serializer on its own, using the same
                // names as kind 8; keep the names in step.
                MapScreen mapScreen = MapScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                SingletonSerializer serializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Map", mapScreen, annotations1);
                return serializer;
            }
            case 10: {
                PassesScreen passesScreen = PassesScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                SingletonSerializer serializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Passes", passesScreen, annotations1);
                return serializer;
            }
            case 11: {
                SatellitesScreen satellitesScreen = SatellitesScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                SingletonSerializer serializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Satellites", satellitesScreen, annotations1);
                return serializer;
            }
            case 12: {
                SettingsScreen settingsScreen = SettingsScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                SingletonSerializer serializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Settings", settingsScreen, annotations1);
                return serializer;
            }
            case 13: {
                StatusScreen statusScreen = StatusScreen.INSTANCE;
                Annotation[] annotations1 = new Annotation[0];
                SingletonSerializer serializer = new SingletonSerializer("com.ixrera.look4sat.core.presentation.Screen.Status", statusScreen, annotations1);
                return serializer;
            }
            case 14: {
                CounterState counterState = new CounterState(0);
                return counterState;
            }
            case 15:
                return null;
            case 16:
                return InsetsController.stateOf("");
            case 17: {
                SimpleHolder simpleHolder = new SimpleHolder();
                return simpleHolder;
            }
            case 18:
                // Returns a boxed float zero, not a holder.
                return 0.0F;
            case 19: {
                CornerShape extraSmall = ShapeTokens.EXTRA_SMALL;
                CornerShape small = ShapeTokens.SMALL;
                CornerShape medium = ShapeTokens.MEDIUM;
                CornerShape large = ShapeTokens.LARGE;
                CornerShape extraLarge = ShapeTokens.EXTRA_LARGE;
                // Shapes are passed from extra small to extra large, the order this constructor
                // takes them.
                ShapeSet shapeSet = new ShapeSet(extraSmall, small, medium, large, extraLarge);
                return shapeSet;
            }
            case 20:
            case 24:
            case 25:
                return null;
            case 21: {
                LocalKey initial = ThemeLocals.LOCAL;
                DefaultColors colors = DefaultColors.INSTANCE;
                return colors;
            }
            case 22: {
                SizeSpec t = SizeSpec.ZERO;
                SizeState sizeState = new SizeState(t);
                return sizeState;
            }
            case 23: {
                FloatBox floatBox = new FloatBox(0.0F);
                return floatBox;
            }
            case 26: {
                TextDefaults textDefaults = TextDefaults.DEFAULT;
                return textDefaults;
            }
            case 27: {
                ContentDefaults contentDefaults = ContentDefaults.DEFAULT;
                return contentDefaults;
            }
            case 28: {
                // Built with null styles; the other arguments are passed as given.
                AppTypography typography = new AppTypography(null, null, null, 32767);
                return typography;
            }
            default: {
                // Any kind not listed returns the unit value instead of failing.
                UnitValue unit = UnitValue.INSTANCE;
                return unit;
            }
        }
    }


}
