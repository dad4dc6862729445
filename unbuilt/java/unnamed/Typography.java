/*
 * Holds thirty text styles: fifteen base styles and an emphasized twin for each. The constructor
 * fills twelve base styles from TypographyDefaults. It takes titleLarge, bodyLarge and labelSmall
 * from its arguments or the defaults according to a bit mask. It then points every emphasized
 * field at the base style of the same name. equals, hashCode and toString each walk all thirty
 * fields in declaration order, so a field added to the class needs a line in each of them, and in
 * the constructor, to take part.
 */
package unnamed;

public final class Typography {
    /**
     * Fifteen base styles; only titleLarge, bodyLarge and labelSmall can come from the caller, and
     * the constructor takes the other twelve from TypographyDefaults.
     */
    public final TextStyle displayLarge;
    public final TextStyle displayMedium;
    public final TextStyle displaySmall;
    public final TextStyle headlineLarge;
    public final TextStyle headlineMedium;
    public final TextStyle headlineSmall;
    public final TextStyle titleLarge;
    public final TextStyle titleMedium;
    public final TextStyle titleSmall;
    public final TextStyle bodyLarge;
    public final TextStyle bodyMedium;
    public final TextStyle bodySmall;
    public final TextStyle labelLarge;
    public final TextStyle labelMedium;
    public final TextStyle labelSmall;

    /**
     * Fifteen emphasized styles, each set by the constructor to the same object as its base style,
     * so they hold no separate data.
     */
    public final TextStyle displayLargeEmphasized;
    public final TextStyle displayMediumEmphasized;
    public final TextStyle displaySmallEmphasized;
    public final TextStyle headlineLargeEmphasized;
    public final TextStyle headlineMediumEmphasized;
    public final TextStyle headlineSmallEmphasized;
    public final TextStyle titleLargeEmphasized;
    public final TextStyle titleMediumEmphasized;
    public final TextStyle titleSmallEmphasized;
    public final TextStyle bodyLargeEmphasized;
    public final TextStyle bodyMediumEmphasized;
    public final TextStyle bodySmallEmphasized;
    public final TextStyle labelLargeEmphasized;
    public final TextStyle labelMediumEmphasized;
    public final TextStyle labelSmallEmphasized;

    /**
     * Only bits 64, 512 and 16384 of defaultMask are read; any other bit has no effect, and with a
     * bit clear the given argument is kept even if it is null.
     */
    public Typography(TextStyle titleLarge, TextStyle bodyLarge, TextStyle labelSmall, int defaultMask) {
        // A set bit in the mask replaces the given style with the built-in default
        titleLarge = (defaultMask & 64) != 0 ? TypographyDefaults.titleLarge : titleLarge;
        // Bit 512 governs bodyLarge: mask 576, which is 64 plus 512, takes the defaults for
        // titleLarge and bodyLarge but keeps the given labelSmall.
        bodyLarge = (defaultMask & 512) != 0 ? TypographyDefaults.bodyLarge : bodyLarge;
        // With bit 16384 clear, the given labelSmall is kept as is, and hashCode later calls
        // hashCode on it through labelSmallEmphasized, so it must not be null in that case.
        labelSmall = (defaultMask & 16384) != 0 ? TypographyDefaults.labelSmall : labelSmall;
        // The remaining twelve base styles have no parameter and always come from the defaults,
        // whatever the mask holds.
        TextStyle displayLarge = TypographyDefaults.displayLarge;
        TextStyle displayMedium = TypographyDefaults.displayMedium;
        TextStyle displaySmall = TypographyDefaults.displaySmall;
        TextStyle headlineLarge = TypographyDefaults.headlineLarge;
        TextStyle headlineMedium = TypographyDefaults.headlineMedium;
        TextStyle headlineSmall = TypographyDefaults.headlineSmall;
        TextStyle titleMedium = TypographyDefaults.titleMedium;
        TextStyle titleSmall = TypographyDefaults.titleSmall;
        TextStyle bodyMedium = TypographyDefaults.bodyMedium;
        TextStyle bodySmall = TypographyDefaults.bodySmall;
        TextStyle labelLarge = TypographyDefaults.labelLarge;
        TextStyle labelMedium = TypographyDefaults.labelMedium;
        // Base fields are assigned from the locals in declaration order; titleLarge, bodyLarge and
        // labelSmall carry the values the mask resolved.
        this.displayLarge = displayLarge;
        this.displayMedium = displayMedium;
        this.displaySmall = displaySmall;
        this.headlineLarge = headlineLarge;
        this.headlineMedium = headlineMedium;
        this.headlineSmall = headlineSmall;
        this.titleLarge = titleLarge;
        this.titleMedium = titleMedium;
        this.titleSmall = titleSmall;
        this.bodyLarge = bodyLarge;
        this.bodyMedium = bodyMedium;
        this.bodySmall = bodySmall;
        this.labelLarge = labelLarge;
        this.labelMedium = labelMedium;
        this.labelSmall = labelSmall;
        // Emphasized fields read the base fields just set, so these assignments must stay after
        // them; each emphasized field shares one object with its base.
        this.displayLargeEmphasized = this.displayLarge;
        this.displayMediumEmphasized = this.displayMedium;
        this.displaySmallEmphasized = this.displaySmall;
        this.headlineLargeEmphasized = this.headlineLarge;
        this.headlineMediumEmphasized = this.headlineMedium;
        this.headlineSmallEmphasized = this.headlineSmall;
        // titleLargeEmphasized, and likewise bodyLargeEmphasized and labelSmallEmphasized below,
        // therefore hold whatever the mask chose, caller style or default.
        this.titleLargeEmphasized = this.titleLarge;
        this.titleMediumEmphasized = this.titleMedium;
        this.titleSmallEmphasized = this.titleSmall;
        this.bodyLargeEmphasized = this.bodyLarge;
        this.bodyMediumEmphasized = this.bodyMedium;
        this.bodySmallEmphasized = this.bodySmall;
        this.labelLargeEmphasized = this.labelLarge;
        this.labelMediumEmphasized = this.labelMedium;
        this.labelSmallEmphasized = this.labelSmall;
    }

    @Override
    public final boolean equals(final Object other) {
        // The same instance is equal at once; anything that is not a Typography, null included, is
        // never equal.
        if (this == other) return true;
        if (!(other instanceof Typography)) return false;
        Typography that = (Typography) other;
        // Compares all thirty styles in declaration order through Helpers.equal and returns false
        // at the first pair that differs.
        if (!Helpers.equal(this.displayLarge, that.displayLarge)) return false;
        if (!Helpers.equal(this.displayMedium, that.displayMedium)) return false;
        if (!Helpers.equal(this.displaySmall, that.displaySmall)) return false;
        if (!Helpers.equal(this.headlineLarge, that.headlineLarge)) return false;
        if (!Helpers.equal(this.headlineMedium, that.headlineMedium)) return false;
        if (!Helpers.equal(this.headlineSmall, that.headlineSmall)) return false;
        if (!Helpers.equal(this.titleLarge, that.titleLarge)) return false;
        if (!Helpers.equal(this.titleMedium, that.titleMedium)) return false;
        if (!Helpers.equal(this.titleSmall, that.titleSmall)) return false;
        if (!Helpers.equal(this.bodyLarge, that.bodyLarge)) return false;
        if (!Helpers.equal(this.bodyMedium, that.bodyMedium)) return false;
        if (!Helpers.equal(this.bodySmall, that.bodySmall)) return false;
        if (!Helpers.equal(this.labelLarge, that.labelLarge)) return false;
        if (!Helpers.equal(this.labelMedium, that.labelMedium)) return false;
        if (!Helpers.equal(this.labelSmall, that.labelSmall)) return false;
        // Each emphasized style is the same object as its base in instances built by this
        // constructor, so these checks repeat the ones above.
        if (!Helpers.equal(this.displayLargeEmphasized, that.displayLargeEmphasized)) return false;
        if (!Helpers.equal(this.displayMediumEmphasized, that.displayMediumEmphasized)) return false;
        if (!Helpers.equal(this.displaySmallEmphasized, that.displaySmallEmphasized)) return false;
        if (!Helpers.equal(this.headlineLargeEmphasized, that.headlineLargeEmphasized)) return false;
        if (!Helpers.equal(this.headlineMediumEmphasized, that.headlineMediumEmphasized)) return false;
        if (!Helpers.equal(this.headlineSmallEmphasized, that.headlineSmallEmphasized)) return false;
        if (!Helpers.equal(this.titleLargeEmphasized, that.titleLargeEmphasized)) return false;
        if (!Helpers.equal(this.titleMediumEmphasized, that.titleMediumEmphasized)) return false;
        if (!Helpers.equal(this.titleSmallEmphasized, that.titleSmallEmphasized)) return false;
        if (!Helpers.equal(this.bodyLargeEmphasized, that.bodyLargeEmphasized)) return false;
        if (!Helpers.equal(this.bodyMediumEmphasized, that.bodyMediumEmphasized)) return false;
        if (!Helpers.equal(this.bodySmallEmphasized, that.bodySmallEmphasized)) return false;
        if (!Helpers.equal(this.labelLargeEmphasized, that.labelLargeEmphasized)) return false;
        if (!Helpers.equal(this.labelMediumEmphasized, that.labelMediumEmphasized)) return false;
        if (!Helpers.equal(this.labelSmallEmphasized, that.labelSmallEmphasized)) return false;
        // Reached only when all thirty pairs matched.
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from displayLarge's own hash times 31, calling hashCode on it directly.
        int result = this.displayLarge.hashCode() * 31;
        // Folds in each following style in field order through HashCodes.combine, passing the
        // running result and the multiplier 31.
        result = HashCodes.combine(this.displayMedium, result, 31);
        result = HashCodes.combine(this.displaySmall, result, 31);
        result = HashCodes.combine(this.headlineLarge, result, 31);
        result = HashCodes.combine(this.headlineMedium, result, 31);
        result = HashCodes.combine(this.headlineSmall, result, 31);
        result = HashCodes.combine(this.titleLarge, result, 31);
        result = HashCodes.combine(this.titleMedium, result, 31);
        result = HashCodes.combine(this.titleSmall, result, 31);
        result = HashCodes.combine(this.bodyLarge, result, 31);
        result = HashCodes.combine(this.bodyMedium, result, 31);
        result = HashCodes.combine(this.bodySmall, result, 31);
        result = HashCodes.combine(this.labelLarge, result, 31);
        result = HashCodes.combine(this.labelMedium, result, 31);
        result = HashCodes.combine(this.labelSmall, result, 31);
        result = HashCodes.combine(this.displayLargeEmphasized, result, 31);
        result = HashCodes.combine(this.displayMediumEmphasized, result, 31);
        result = HashCodes.combine(this.displaySmallEmphasized, result, 31);
        result = HashCodes.combine(this.headlineLargeEmphasized, result, 31);
        result = HashCodes.combine(this.headlineMediumEmphasized, result, 31);
        result = HashCodes.combine(this.headlineSmallEmphasized, result, 31);
        result = HashCodes.combine(this.titleLargeEmphasized, result, 31);
        result = HashCodes.combine(this.titleMediumEmphasized, result, 31);
        result = HashCodes.combine(this.titleSmallEmphasized, result, 31);
        result = HashCodes.combine(this.bodyLargeEmphasized, result, 31);
        result = HashCodes.combine(this.bodyMediumEmphasized, result, 31);
        result = HashCodes.combine(this.bodySmallEmphasized, result, 31);
        result = HashCodes.combine(this.labelLargeEmphasized, result, 31);
        result = HashCodes.combine(this.labelMediumEmphasized, result, 31);
        // The last style is not combined; its hash is added directly to the running result.
        return this.labelSmallEmphasized.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Lists all thirty styles by field name in declaration order, each through its own string
        // form.
        return "Typography(displayLarge=" + this.displayLarge + ", displayMedium=" + this.displayMedium + ",displaySmall=" + this.displaySmall + ", headlineLarge=" + this.headlineLarge + ", headlineMedium=" + this.headlineMedium + ", headlineSmall=" + this.headlineSmall + ", titleLarge=" + this.titleLarge + ", titleMedium=" + this.titleMedium + ", titleSmall=" + this.titleSmall + ", bodyLarge=" + this.bodyLarge + ", bodyMedium=" + this.bodyMedium + ", bodySmall=" + this.bodySmall + ", labelLarge=" + this.labelLarge + ", labelMedium=" + this.labelMedium + ", labelSmall=" + this.labelSmall + ", displayLargeEmphasized=" + this.displayLargeEmphasized + ", displayMediumEmphasized=" + this.displayMediumEmphasized + ", displaySmallEmphasized=" + this.displaySmallEmphasized + ", headlineLargeEmphasized=" + this.headlineLargeEmphasized + ", headlineMediumEmphasized=" + this.headlineMediumEmphasized + ", headlineSmallEmphasized=" + this.headlineSmallEmphasized + ", titleLargeEmphasized=" + this.titleLargeEmphasized + ", titleMediumEmphasized=" + this.titleMediumEmphasized + ", titleSmallEmphasized=" + this.titleSmallEmphasized + ", bodyLargeEmphasized=" + this.bodyLargeEmphasized + ", bodyMediumEmphasized=" + this.bodyMediumEmphasized + ", bodySmallEmphasized=" + this.bodySmallEmphasized + ", labelLargeEmphasized=" + this.labelLargeEmphasized + ", labelMediumEmphasized=" + this.labelMediumEmphasized + ", labelSmallEmphasized=" + this.labelSmallEmphasized + ")";
    }
}
