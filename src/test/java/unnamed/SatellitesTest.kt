/*
 * Tests the satellite list: search by name or number, the mode filter, select-all and select-none
 * over the shown rows, and a save that sets the selection and so the passes. catalog() builds
 * three satellites from a two-entry file by copying the second under a new name and number, and
 * gives each a radio with its own mode. The list fills on other threads, so until() idles the UI
 * and polls between actions.
 */
package unnamed

import com.ixrera.look4sat.MainActivity
import com.ixrera.look4sat.MainApplication
import com.ixrera.look4sat.Screens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SatellitesTest {
    private val repository = (RuntimeEnvironment.getApplication() as MainApplication).repository

    /** ISS (FM up and down), NOAA 19 (APT down) and NOAA 18 (CW up only), fresh, over Europe. */
    private fun catalog() = runBlocking {
        val entries = repository.importStream("two.tle", CatalogTest.freshTle().byteInputStream())
        // entries[1] is copied as a third satellite, so the two-entry file yields three
        // satellites.
        repository.refreshSatellites(ArrayList(entries + entries[1].copy(name = "NOAA 18", catnum = NOAA18)))
        // take(1) keeps the first parsed radio. The two added radios give the other satellites one
        // downlink-only mode and one uplink-only mode.
        val radios = CatalogTest.RADIOS.byteInputStream().let(repository.transmitterParser::readRadios).take(1) + listOf(
            Radio("noaa19-apt", "APT", 137100000, null, "APT", null, null, null, false, NOAA19, null),
            Radio("noaa18-cw", "CW", null, null, null, 145000000, null, "CW", false, NOAA18, null),
        )
        repository.catalogStore.insertRadios(radios, true)
        repository.app.setLocation(SavedLocation(52.0, 4.9))
    }

    /** Lets the main looper and the store's threads work until [done] holds. */
    private fun until(done: () -> Boolean) {
        // Polls up to 100 rounds of 20 ms, about two seconds. On timeout it returns silently, and
        // the next assertion fails.
        repeat(100) {
            Screens.idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun searchSelectAndSaveChangePasses() {
        catalog()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        Screens.click(activity, "Satellites")
        until { "ISS (ZARYA)" in Screens.texts(activity) }
        // The ISS disappearing shows the typed filter has been applied, after which both copies
        // must remain.
        Screens.type(activity, "Search", "noaa")
        until { "ISS (ZARYA)" !in Screens.texts(activity) }
        assertTrue(Screens.texts(activity).containsAll(listOf("NOAA 18", "NOAA 19")))
        Screens.click(activity, "NOAA 18")
        Screens.click(activity, "NOAA 19")
        Screens.click(activity, "Save")
        // Save writes the checked catalog numbers to the app's selection.
        assertEquals(listOf(NOAA18, NOAA19), repository.app.selection.value)
        Screens.click(activity, "Passes")
        // The pass list is recomputed from the new selection, so only the two checked satellites
        // may have passes.
        until { repository.passes.value.isNotEmpty() && "NOAA 18 ($NOAA18)" in Screens.texts(activity) }
        assertEquals(setOf(NOAA18, NOAA19), repository.passes.value.map { it.catalogNumber }.toSet())
    }

    @Test
    fun searchTakesNameOrNumberAndModesTakeDownlinkOrUplink() = runBlocking {
        catalog()
        // Built directly on the shared store. load() must run before shown emits rows.
        val items = ItemRepository(repository.app, repository.catalogStore).apply { load() }
        suspend fun shown() = items.shown.first().map { it.id }
        items.queryState.value = "noaa"
        assertEquals(listOf(NOAA18, NOAA19), shown())
        // A partial number matches against the catalog number, so 2554 finds 25544 alone.
        items.queryState.value = "2554"
        assertEquals(listOf(ISS), shown())
        items.queryState.value = null
        // A null query clears the search. Modes match either a downlink or an uplink mode, so APT
        // (downlink only) and CW (uplink only) select the two copies.
        items.modes.value = setOf("APT", "CW")
        assertEquals(listOf(NOAA18, NOAA19), shown())
        // modeList lists each mode once, here in alphabetical order.
        assertEquals(listOf("APT", "CW", "FM"), items.modeList())
    }

    @Test
    fun selectAllAndNoneTakeTheShownSaveTakesEveryCheck() {
        catalog()
        val viewModel = SatellitesViewModel(ItemRepository(repository.app, repository.catalogStore))
        // Each action is followed by waiting until the list shows the expected number of rows.
        fun act(action: SatellitesAction, shown: Int) {
            viewModel.onAction(action)
            until { viewModel.uiState.value.items.size == shown }
        }
        act(SatellitesAction.Search("noaa"), 2)
        act(SatellitesAction.SelectAll, 2)
        act(SatellitesAction.Search("NOAA 19"), 1)
        // Select none acts only on the one shown row, so after the search is cleared just the NOAA
        // 18 row stays checked.
        act(SatellitesAction.SelectNone, 1)
        act(SatellitesAction.Search(""), 3)
        assertEquals(listOf(false, true, false), viewModel.uiState.value.items.map { it.isSelected })
        act(SatellitesAction.Select(ISS, true), 3)
        act(SatellitesAction.Search("NOAA 18"), 1)
        // Save takes every checked row, not only those shown. The ISS, checked while all rows
        // showed, is saved with NOAA 18 even though only NOAA 18 is listed.
        act(SatellitesAction.Save, 1)
        assertEquals(listOf(ISS, NOAA18), repository.app.selection.value)
        assertEquals(listOf(ISS, NOAA18), viewModel.uiState.value.selection)
    }

    @Test
    fun emptyCatalogShowsItsMessage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        Screens.click(activity, "Satellites")
        // With an empty catalog the route shows its three controls and then the message. The last
        // five texts are left out of the comparison.
        assertEquals(
            listOf("Search", "Modes", "Save", "No satellites: update the catalog, or change the search or the modes."),
            Screens.texts(activity).dropLast(5),
        )
    }

    companion object {
        const val ISS = 25544
        const val NOAA19 = 33591
        const val NOAA18 = 28654
    }
}
