// Out of the build: the library bodies of DefaultValueProvider (Compose and Room defaults), which no
// app code reaches. The app's route serializers (kinds 2, 8-13) stay in src/main/java/unnamed.
            case 0:
                return null;
            /**
             * Builds an AnimatedValue starting at 0.0F with the float converter and wraps it in a
             * holder. Each call gets its own instance.
             */
            case 1: {
                Float defaultFloat = 0.0F;
                ValueConverter defaultValue = Converters.FLOAT;
                AnimatedValue animatedValue = new AnimatedValue(defaultFloat, defaultValue, null, 12);
                AnimatedHolder holder = new AnimatedHolder(animatedValue);
                return holder;
            }
            case 3: {
                EmptyState emptyState = new EmptyState();
                return emptyState;
            }
            case 4:
                /**
                 * Cases 4 and 16 both return the result of InsetsController.stateOf called with
                 * the same argument.
                 */
                return InsetsController.stateOf("");
            case 5: {
                // LinkedHashMap keeps entries in insertion order, so the registry sees them in the
                // order they were added.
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
                /**
                 * Returns a boxed Float of zero rather than a holder object.
                 */
                return 0.0F;
            /**
             * Collects the five shape tokens in size order, from extra small to extra large.
             */
            case 19: {
                CornerShape extraSmall = ShapeTokens.EXTRA_SMALL;
                CornerShape small = ShapeTokens.SMALL;
                CornerShape medium = ShapeTokens.MEDIUM;
                CornerShape large = ShapeTokens.LARGE;
                CornerShape extraLarge = ShapeTokens.EXTRA_LARGE;
                ShapeSet shapeSet = new ShapeSet(extraSmall, small, medium, large, extraLarge);
                return shapeSet;
            }
            /**
             * Cases 20, 24 and 25 share the null default with cases 0, 6 and 15.
             */
            case 20:
            case 24:
            case 25:
                return null;
            case 21: {
                LocalKey initial = ThemeLocals.LOCAL;
                DefaultColors colors = DefaultColors.INSTANCE;
                // Returns the shared DefaultColors instance, so every caller of case 21 gets the
                // same object.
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
                // Cases 26 and 27 return shared constants, unlike the cases that build a fresh
                // object on each call.
                TextDefaults textDefaults = TextDefaults.DEFAULT;
                return textDefaults;
            }
            case 27: {
                ContentDefaults contentDefaults = ContentDefaults.DEFAULT;
                return contentDefaults;
            }
            case 28: {
                AppTypography typography = new AppTypography(null, null, null, 32767);
                return typography;
            }
