package unnamed

import kotlinx.serialization.KSerializer

/**
 * The bottom-bar routes. Typed navigation finds each route's serializer through its serializer()
 * member; the serializers are RouteSerializers's kinds 8 to 13.
 */
sealed interface Screen {
    companion object {
        fun serializer(): KSerializer<Screen> = route(8)
    }
}

object MapScreen : Screen {
    fun serializer(): KSerializer<MapScreen> = route(9)
}

object PassesScreen : Screen {
    fun serializer(): KSerializer<PassesScreen> = route(10)
}

object SatellitesScreen : Screen {
    fun serializer(): KSerializer<SatellitesScreen> = route(11)
}

object SettingsScreen : Screen {
    fun serializer(): KSerializer<SettingsScreen> = route(12)
}

object StatusScreen : Screen {
    fun serializer(): KSerializer<StatusScreen> = route(13)
}

/** The pass detail route, opened from a pass. */
object RadarDestination {
    fun serializer(): KSerializer<RadarDestination> = route(2)
}

@Suppress("UNCHECKED_CAST")
private fun <T> route(kind: Int): KSerializer<T> = RouteSerializers(kind.toByte()).invoke() as KSerializer<T>
