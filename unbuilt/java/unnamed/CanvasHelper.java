/*
 * Moves between CanvasSurface and android.graphics.Canvas: unwrap reads the canvas of a
 * CanvasSurfaceImpl, and createWrapper builds one drawing onto a bitmap.
 */
package unnamed;

import android.graphics.Canvas;

public abstract class CanvasHelper {
    public static final Canvas sharedCanvas = new Canvas();

    public static final Canvas unwrap(CanvasSurface surface) {
        // A null surface throws NullPointerException here; a surface of another class fails the
        // cast below.
        surface.getClass();
        return ((CanvasSurfaceImpl) surface).canvas;
    }

    public static final CanvasSurfaceImpl createWrapper(BitmapHolder bitmap) {
        CanvasSurfaceImpl wrapper = new CanvasSurfaceImpl();
        wrapper.canvas = new Canvas(SharedHelpers.toBitmap(bitmap));
        return wrapper;
    }
}
