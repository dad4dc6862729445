package com.ixrera.look4sat

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnMapAndBarSwitchesRoutes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        val texts = Screens.texts(activity)
        assertEquals(listOf("Map", "Passes", "Satellites", "Settings", "Status"), texts.takeLast(5))
        // The open route shows its name above the bar.
        assertEquals(listOf("Map"), texts.dropLast(5))
        Screens.click(activity, "Status")
        assertEquals(listOf("Status"), Screens.texts(activity).dropLast(5))
    }
}
