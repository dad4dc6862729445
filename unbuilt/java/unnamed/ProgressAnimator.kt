/*
 * Launches coroutines that snap the shared animatable, either to 1 or 0 by enabled or to the
 * scroll fraction.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun ScrollFlingController.animateProgress(scope: CoroutineScope) {
    scope.launch {
        val progress = if (enabled) 1f else 0f
        spec.animatable.snapTo(progress)
    }
}

fun ScrollFlingController.syncScrollProgress(scope: CoroutineScope) {
    scope.launch {
        // Follow the scroll position only while no animation is running
        if (!spec.animatable.isRunning()) {
            // Progress is scrollOffset divided by maxScroll().
            spec.animatable.snapTo(scrollOffset.get() / maxScroll())
        }
    }
}
