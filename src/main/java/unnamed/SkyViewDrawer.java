/*
 * Draws a circular sky plot: a track of polar points marked with triangles, a satellite dot with a
 * halo, optional sun and moon markers and a compass range. invoke first works out the ring radius
 * from the canvas size. It then either reuses or rebuilds the path, dash effect and brush held in
 * the MutableState fields. Finally it rotates the canvas for compass and mirror and draws the
 * layers in a fixed order. The holders outlive a single call, so cached values carry over between
 * frames whenever the same holders are passed in.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathMeasure;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.AndroidPathEffect;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import androidx.compose.ui.graphics.drawscope.Fill;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.graphics.painter.Painter;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Draw callback for a ring. It keeps the segment path, the triangle dash effect, the brush and the
 * mark colour in the mutable holders, and rebuilds them only when the radius or the offset list
 * changes.
 */
public final class SkyViewDrawer implements Function1 {
    public final long color;
    public final Painter moonIcon;
    public final boolean sweepEnabled;
    public final long fillColor;
    public final PolarPoint sun;
    /**
     * first is the azimuth that turns the ring; first and second are both passed to drawRange.
     */
    public final Pair orientation;
    /**
     * This holds the mark colour used for the cached brush, so a colour change can be told apart
     * from a change of geometry.
     */
    public final MutableState cachedColor$delegate;
    /**
     * This holds the last track list, which serves as a cache key by reference.
     */
    public final MutableState cachedTrack$delegate;
    /**
     * This holds the track path built at the cached radius; the dash effect's spacing comes from
     * its length.
     */
    public final MutableState cachedPath$delegate;
    public final MutableState cachedEffect$delegate;
    /**
     * This holds the sweep brush built from the centre and the mark colour; while it is null the
     * sweep is skipped.
     */
    public final MutableState cachedBrush$delegate;
    public final boolean mirror;
    public final PolarPoint moon;
    public final long sunColor;
    public final long markColor;
    public final DrawStyle gridStyle;
    public final PolarPoint satelliteMark;
    public final Painter sunIcon;
    public final List track;
    /**
     * This holds the radius of the last rebuild, the other cache key next to the track list.
     */
    public final MutableFloatState cachedRadius;
    public final boolean compassEnabled;
    /**
     * Its value sets both the radius of the halo circle and its transparency.
     */
    public final State haloRadius;
    /**
     * Its value is the sweep brush's rotation in degrees, read on every draw.
     */
    public final State sweepAngle;

    /**
     * Only stores the arguments; all drawing and cache work happens in invoke.
     */
    public SkyViewDrawer(List track, long markColor, boolean compassEnabled, Pair orientation, boolean mirror, MutableFloatState cachedRadius, MutableState cachedTrack, MutableState cachedPath, MutableState cachedEffect, MutableState cachedBrush, MutableState cachedColor, boolean sweepEnabled, long fillColor, DrawStyle gridStyle, State sweepAngle, long color, PolarPoint satelliteMark, PolarPoint sun, PolarPoint moon, State haloRadius, long sunColor, Painter sunIcon, Painter moonIcon) {
        this.track = track;
        this.markColor = markColor;
        this.compassEnabled = compassEnabled;
        this.orientation = orientation;
        this.mirror = mirror;
        this.cachedRadius = cachedRadius;
        this.cachedTrack$delegate = cachedTrack;
        this.cachedPath$delegate = cachedPath;
        this.cachedEffect$delegate = cachedEffect;
        this.cachedBrush$delegate = cachedBrush;
        this.cachedColor$delegate = cachedColor;
        this.sweepEnabled = sweepEnabled;
        this.fillColor = fillColor;
        this.gridStyle = gridStyle;
        this.sweepAngle = sweepAngle;
        this.color = color;
        this.satelliteMark = satelliteMark;
        this.sun = sun;
        this.moon = moon;
        this.haloRadius = haloRadius;
        this.sunColor = sunColor;
        this.sunIcon = sunIcon;
        this.moonIcon = moonIcon;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawingScope scope = (DrawingScope) obj;
        // A null scope throws NullPointerException here.
        scope.getClass();
        // The radius is 95% of half the smaller side, so a 200x100 size gives 100 / 2 * 0.95 =
        // 47.5.
        float f = SizeUtils.minDimension(scope.getSize()) / 2.0f * 0.95f;
        MutableFloatState radiusState = this.cachedRadius;
        float lastRadius = radiusState.getFloatValue();
        List list = this.track;
        long markColor = this.markColor;
        MutableState segmentsState = this.cachedTrack$delegate;
        MutableState pathState = this.cachedPath$delegate;
        MutableState effectState = this.cachedEffect$delegate;
        MutableState brushState = this.cachedBrush$delegate;
        MutableState colorState = this.cachedColor$delegate;
        // A cache hit needs the same radius and the very same list instance. The list is compared
        // by reference, so a new list with equal contents still triggers a rebuild.
        if (f == lastRadius && list == (List) segmentsState.getValue()) {
            long lastColor = ((ColorValue) colorState.getValue()).value;
            // Only the colour changed, so only the brush and the remembered colour are replaced.
            if (markColor != lastColor) {
                brushState.setValue(RingDrawing.createBrush(scope.getCenter(), markColor));
                colorState.setValue(new ColorValue(markColor));
            }
        } else {
            // The offsets depend on the radius f, so any change of radius has to rebuild the whole
            // path.
            PathWrapper segmentsPath = new PathWrapper();
            int i = 0;
            for (Object next : list) {
                int i2 = i + 1;
                // The index counts up from 0, so a negative value can only mean int overflow.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                PolarPoint point = (PolarPoint) next;
                // offsets are packed as two float bit patterns in one long
                long offset = RingDrawing.polarOffset(point.angle, point.distance, f);
                // The high 32 bits hold x and the low 32 bits hold y.
                float x = Float.intBitsToFloat((int) (offset >> 32));
                float y = Float.intBitsToFloat((int) (offset & 0xffffffffL));
                // The first point starts the path and later points join with straight lines. An
                // empty list leaves an empty path with length 0.
                if (i == 0) {
                    segmentsPath.path.moveTo(x, y);
                } else {
                    segmentsPath.lineTo(x, y);
                }
                i = i2;
            }
            // The path is stored and then read back, so the effect below is measured on exactly
            // the stored path.
            pathState.setValue(segmentsPath);
            PathWrapper storedPath = (PathWrapper) pathState.getValue();
            // triangle stamped along the path as the dash shape
            PathWrapper triangle = new PathWrapper();
            Path trianglePath = triangle.path;
            // This builds an equilateral triangle of radius 24 around the origin. The vertices sit
            // at 2π/3, 0 and -2π/3 radians.
            trianglePath.moveTo((float) (Math.cos(2.0943951023931953) * 24.0), (float) (Math.sin(2.0943951023931953) * 24.0));
            for (int i3 = 1; i3 < 3; i3++) {
                double angle = 2.0943951023931953 - i3 * 2.0943951023931953;
                triangle.lineTo((float) (Math.cos(angle) * 24.0), (float) (Math.sin(angle) * 24.0));
            }
            trianglePath.close();
            PathMeasure pathMeasure = new PathMeasure();
            Path path;
            if (storedPath != null) {
                if (!(storedPath instanceof PathWrapper)) {
                    throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
                }
                path = storedPath.path;
            } else {
                path = null;
            }
            // forceClosed is false, so the measured length runs from the first point to the last
            // without joining back; an empty path measures 0.
            pathMeasure.setPath(path, false);
            float length = pathMeasure.getLength();
            // Triangles are stamped every half path length, starting a quarter length in, and
            // ROTATE turns each one along the path. For example, length 400 gives a stamp every
            // 200 with phase 100.
            PathDashPathEffect pathDashPathEffect = new PathDashPathEffect(trianglePath, length / 2.0f, length / 4.0f, PathDashPathEffect.Style.ROTATE);
            // Stored wrapped so the Compose stroke below can carry the platform effect.
            effectState.setValue(new AndroidPathEffect(pathDashPathEffect));
            // The brush is rebuilt here as well, because its centre can move whenever the radius
            // changes.
            brushState.setValue(RingDrawing.createBrush(scope.getCenter(), markColor));
            // The cache keys are written after every derived value has been stored.
            radiusState.setFloatValue(f);
            segmentsState.setValue(list);
            colorState.setValue(new ColorValue(markColor));
        }
        float f3;
        // With the compass on the ring turns back by the device's azimuth, and mirroring adds a
        // half turn. For example, an azimuth of 30 with mirror set gives -30 + 180 = 150.
        if (this.compassEnabled) {
            f3 = -((Number) this.orientation.getFirst()).floatValue();
        } else {
            f3 = 0.0f;
        }
        if (this.mirror) {
            f3 += 180.0f;
        }
        // center packs x and y in the same way as the offsets and is the pivot of the rotation.
        long center = scope.getCenter();
        CanvasContext context = scope.getDrawContext();
        // The size is kept so that CanvasState.restore can put it back together with the canvas
        // state.
        long previousSize = context.getSize();
        // This save pairs with the restore in the outer finally, so the rotation is undone even if
        // drawing throws.
        context.getCanvas().save();
        try {
            context.transform.rotate(f3, center);
            // The sweep comes before the fill, ticks and track, so those layers are drawn on top
            // of it.
            if (this.sweepEnabled) {
                Brush brush = (Brush) brushState.getValue();
                if (brush != null) {
                    long center2 = scope.getCenter();
                    float floatValue = ((Number) this.sweepAngle.getValue()).floatValue();
                    Fill drawStyle = Fill.INSTANCE;
                    // Subtracting 90 moves the brush's zero angle from the +x axis to the top.
                    float f5 = -90.0f + floatValue;
                    CanvasContext context2 = scope.getDrawContext();
                    long previousSize2 = context2.getSize();
                    // A nested save turns only the sweep circle. Its restore runs before the fill
                    // is drawn, leaving the outer compass rotation in force.
                    context2.getCanvas().save();
                    try {
                        context2.transform.rotate(f5, center2);
                        scope.drawCircle(brush, f, scope.getCenter(), drawStyle);
                    } finally {
                        CanvasState.restore(context2, previousSize2);
                    }
                }
            }
            // The fill and ticks are drawn at radius f and still turn with the compass rotation.
            RingDrawing.drawFill(scope, f, this.fillColor);
            RingDrawing.drawTicks(scope, f, markColor, this.gridStyle);
            // The centre is unpacked into x and y and the canvas moved there, so the offsets from
            // polarOffset, which are relative to the origin, land on the ring.
            float g2 = Float.intBitsToFloat((int) (scope.getCenter() >> 32));
            float h = Float.intBitsToFloat((int) (scope.getCenter() & 0xffffffffL));
            scope.getDrawContext().transform.translate(g2, h);
            try {
                PathWrapper segmentsPath = (PathWrapper) pathState.getValue();
                AndroidPathEffect effect = (AndroidPathEffect) effectState.getValue();
                Stroke stroke = StrokeStyle.create(6.0f, 0.0f, 0, 0, null, 30);
                // The path is drawn twice: first as a 6px stroke in color, then with the triangle
                // effect in the mark colour.
                DrawingScope.drawPathDefault(scope, segmentsPath, this.color, 0.0f, stroke, 52);
                // The second stroke has width 0 and carries only the path effect, so triangles are
                // stamped along the line drawn just before.
                DrawingScope.drawPathDefault(scope, segmentsPath, markColor, 0.0f, StrokeStyle.create(0.0f, 0.0f, 0, 0, effect, 15), 52);
                PolarPoint mark = this.satelliteMark;
                // The mark is drawn only at a positive distance. The halo alpha falls with
                // elevation, so elevation 16 gives 1 - 16/64 = 0.75 and elevation 64 gives 0.
                if (mark.distance > 0.0) {
                    float elevation = ((Number) this.haloRadius.getValue()).floatValue();
                    long markOffset = RingDrawing.polarOffset(mark.angle, mark.distance, f);
                    // The dot is a 16px circle. It is drawn before the halo, so the halo covers
                    // it.
                    DrawingScope.drawCircleDefault(scope, markColor, 16.0f, markOffset, null, 120);
                    // haloHidden suppresses only the halo; the dot is still drawn.
                    if (!mark.haloHidden) {
                        DrawingScope.drawCircleDefault(scope, ColorValue.withAlpha(1.0f - elevation / 64.0f, markColor), elevation, markOffset, null, 120);
                    }
                }
                PolarPoint inner = this.sun;
                // Each marker is optional and is drawn only when non-null with a positive
                // distance.
                if (inner != null) {
                    double distance = inner.distance;
                    if (distance > 0.0) {
                        RingDrawing.drawMarker(scope, inner.angle, distance, f, this.sunColor, this.sunIcon);
                    }
                }
                PolarPoint outer = this.moon;
                if (outer != null) {
                    double distance = outer.distance;
                    if (distance > 0.0) {
                        // The moon marker reuses fillColor rather than a colour of its own.
                        RingDrawing.drawMarker(scope, outer.angle, distance, f, this.fillColor, this.moonIcon);
                    }
                }
                if (this.compassEnabled) {
                    // The range is drawn in the rotated frame, using the same azimuth that turned
                    // the ring.
                    RingDrawing.drawRange(scope, ((Number) this.orientation.getFirst()).floatValue(), ((Number) this.orientation.getSecond()).floatValue(), f, this.color);
                }
            } finally {
                // The translation is undone before the outer restore, so the transforms unwind in
                // reverse order.
                scope.getDrawContext().transform.translate(-g2, -h);
            }
        } finally {
            CanvasState.restore(context, previousSize);
        }
        return Unit.INSTANCE;
    }
}
