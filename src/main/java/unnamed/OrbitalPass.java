/*
 * Holds one computed pass of an orbital object: rise (AOS) and set (LOS) times and azimuths,
 * altitude, peak elevation, progress and a decayed flag, plus the object itself. The main
 * constructor stores these nine inputs and also derives catalogNumber, satelliteName and
 * isDeepSpace once. equals, hashCode and toString use only the nine inputs, never the three
 * derived fields. The second constructor always sets progress to 0 and takes hasDecayed from a bit
 * mask, then delegates to the main one.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * One pass of an orbital object. Catalog number, name and the deep-space flag are copied from
 * orbitalObject.data when the pass is built.
 */
public final class OrbitalPass {
    public final double aosAzimuth;
    public final long aosTime;
    public final int altitude;
    public final int catalogNumber;
    public final boolean hasDecayed;
    public final boolean isDeepSpace;
    public final double losAzimuth;
    public final long losTime;
    public final double maxElevation;
    public final OrbitalObject orbitalObject;
    public final float progress;
    public final String satelliteName;

    /**
     * The derived fields come from orbitalObject.data at this moment, so a later change to that
     * data is not reflected in an existing pass.
     */
    public OrbitalPass(long aosTime, double aosAzimuth, long losTime, double losAzimuth, int altitude, double maxElevation, OrbitalObject orbitalObject, float progress, boolean hasDecayed) {
        // Fails with a NullPointerException before any field is assigned if orbitalObject is null.
        orbitalObject.getClass();
        this.aosTime = aosTime;
        this.aosAzimuth = aosAzimuth;
        this.losTime = losTime;
        this.losAzimuth = losAzimuth;
        this.altitude = altitude;
        this.maxElevation = maxElevation;
        this.orbitalObject = orbitalObject;
        this.progress = progress;
        this.hasDecayed = hasDecayed;
        SatelliteEntry data = orbitalObject.data;
        this.catalogNumber = data.getCatnum();
        // A decayed pass gets a marked label, so an entry named "ISS" becomes "ISS (decayed?)";
        // otherwise the name is used unchanged.
        this.satelliteName = hasDecayed ? data.getName() + " (decayed?)" : data.getName();
        this.isDeepSpace = data.isDeepSpace();
    }

    /**
     * Two passes are equal when all nine constructor inputs match; the derived fields are skipped.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrbitalPass)) {
            return false;
        }
        OrbitalPass orbitalPass = (OrbitalPass) obj;
        // Double.compare and Float.compare are used instead of ==, so NaN equals NaN and 0.0
        // differs from -0.0, which matches what Double.hashCode and Float.hashCode give.
        return this.aosTime == orbitalPass.aosTime && Double.compare(this.aosAzimuth, orbitalPass.aosAzimuth) == 0 && this.losTime == orbitalPass.losTime && Double.compare(this.losAzimuth, orbitalPass.losAzimuth) == 0 && this.altitude == orbitalPass.altitude && Double.compare(this.maxElevation, orbitalPass.maxElevation) == 0 && Intrinsics.areEqual(this.orbitalObject, orbitalPass.orbitalObject) && Float.compare(this.progress, orbitalPass.progress) == 0 && this.hasDecayed == orbitalPass.hasDecayed;
    }

    /**
     * Folds the same nine fields as equals, in the same order, with a factor of 31 per step, so
     * passes that are equal get the same hash.
     */
    @Override
    public int hashCode() {
        // The chain is ((((((((aos·31 + aosAz)·31 + los)·31 + losAz)·31 + alt)·31 + maxEl)·31 +
        // object)·31 + progress)·31 + hasDecayed; the intermediate names only split that
        // expression.
        int hash = Long.hashCode(this.aosTime) * 31;
        int withLos = ((hash + Double.hashCode(this.aosAzimuth)) * 31 + Long.hashCode(this.losTime)) * 31;
        int withAltitude = ((withLos + Double.hashCode(this.losAzimuth)) * 31 + this.altitude) * 31;
        int withElevation = (withAltitude + Double.hashCode(this.maxElevation)) * 31;
        return Boolean.hashCode(this.hasDecayed) + ((this.orbitalObject.hashCode() + withElevation) * 31 + Float.hashCode(this.progress)) * 31;
    }

    /**
     * The output shows the nine constructor inputs in declaration order and leaves out
     * catalogNumber, satelliteName and isDeepSpace.
     */
    @Override
    public String toString() {
        long aosTime = this.aosTime;
        double aosAzimuth = this.aosAzimuth;
        long losTime = this.losTime;
        double losAzimuth = this.losAzimuth;
        int altitude = this.altitude;
        double maxElevation = this.maxElevation;
        OrbitalObject orbitalObject = this.orbitalObject;
        float progress = this.progress;
        boolean hasDecayed = this.hasDecayed;
        StringBuilder sb = new StringBuilder("OrbitalPass(aosTime=");
        sb.append(aosTime);
        sb.append(", aosAzimuth=");
        sb.append(aosAzimuth);
        sb.append(", losTime=");
        sb.append(losTime);
        sb.append(", losAzimuth=");
        sb.append(losAzimuth);
        sb.append(", altitude=");
        sb.append(altitude);
        sb.append(", maxElevation=").append(maxElevation).append(", orbitalObject=");
        sb.append(orbitalObject);
        sb.append(", progress=");
        sb.append(progress);
        sb.append(", hasDecayed=");
        sb.append(hasDecayed);
        sb.append(")");
        return sb.toString();
    }

    /**
     * progress is always 0.0f here. If bit 256 of defaults is set, hasDecayed is forced to false:
     * defaults 256 with hasDecayed true gives false, and defaults 0 keeps the value passed in.
     */
    public OrbitalPass(long aosTime, double aosAzimuth, long losTime, double losAzimuth, int altitude, double maxElevation, OrbitalObject orbitalObject, boolean hasDecayed, int defaults) {
        this(aosTime, aosAzimuth, losTime, losAzimuth, altitude, maxElevation, orbitalObject, 0.0f, (defaults & 256) != 0 ? false : hasDecayed);
    }
}
