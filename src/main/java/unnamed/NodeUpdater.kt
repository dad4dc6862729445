/*
 * Gives Java callers a static entry point to Compose's node updater, wrapping the composer and
 * passing the setter and value through.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Compose's Updater.set under the name that the Java files call: a node's property, set when its value changed. */
object NodeUpdater {
    @JvmStatic
    fun <N, T> set(setter: N.(T) -> Unit, composer: Composer, value: T) = Updater<N>(composer).set(value, setter)
}
