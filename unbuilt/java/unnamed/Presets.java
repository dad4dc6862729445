package unnamed;

/**
 * Exposes the PRIMARY, SECONDARY and TERTIARY PresetKind values as static constants.
 */
public abstract class Presets {
    public static final PresetKind primaryPreset = PresetKind.PRIMARY;
    public static final PresetKind secondaryPreset = PresetKind.SECONDARY;
    public static final PresetKind tertiaryPreset = PresetKind.TERTIARY;
}
