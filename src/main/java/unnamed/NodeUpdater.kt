package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Compose's Updater.set under the name that the Java files call: [setter] runs when [value] is new. */
object NodeUpdater {
    @JvmStatic
    fun <T, V> set(setter: T.(V) -> Unit, composer: Composer, value: V) = Updater<T>(composer).set(value, setter)
}
