/*
 * A smoke test: it builds MainActivity, expects the bottom bar's five labels as the last texts and
 * the empty-passes hint on screen, then opens Status and expects 1.0 among its texts.
 */
package com.ixrera.look4sat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnPassesAndBarSwitchesRoutes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        val texts = Screens.texts(activity)
        // The bar comes last in node order, so its labels close the text list.
        assertEquals(listOf("Map", "Passes", "Satellites", "Settings", "Status"), texts.takeLast(5))
        assertTrue(texts.contains("No passes: choose satellites, set the location and check the filter."))
        Screens.click(activity, "Status")
        assertTrue("1.0" in Screens.texts(activity))
    }
}
