/*
 * Opens the Status screen of the main activity under Robolectric and checks its text and its
 * controls. Before building the activity, the portrait test loads two catalog sources: one served
 * once by a local MockWebServer and one at a port that gives no response. That gives the screen
 * one result line for each source. It then taps the version to copy it and taps the source-code
 * link, while the landscape test taps the app-store link.
 */
package unnamed

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import com.ixrera.look4sat.MainActivity
import com.ixrera.look4sat.MainApplication
import com.ixrera.look4sat.R
import com.ixrera.look4sat.Screens
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class StatusTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun showsVersionAndDataStatusCopiesVersionAndOpensLinks() {
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(CatalogTest.freshTle())) }
        // The second source gives no response.
        val urls = listOf(server.url("/two.tle").toString(), "http://127.0.0.1:1/none.tle")
        app.repository.sourceState.sources.value = Urls(urls, emptyList(), emptyList(), emptyList())
        runBlocking { app.repository.loadSources() }
        // The server is shut down once loading has finished, so the "200" the screen shows later
        // must come from the result the repository kept.
        server.shutdown()
        val activity = status()
        val texts = Screens.texts(activity)
        // Each expected text is also the assertion message, so a failing run names the text that
        // was missing.
        listOf("1.0", "2 satellites, 0 transmitters", "${urls[0]}: 200", "${urls[1]}: no response").forEach { assertTrue(it, it in texts) }
        Screens.click(activity, "1.0")
        assertEquals("1.0", activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        Screens.click(activity, "Source code")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to app.getString(R.string.link_github), intent.action to intent.dataString)
    }

    /** On a landscape screen the version and the links share one row. */
    @Test
    @Config(qualifiers = "land")
    fun landscapeRowOpensLinks() {
        val activity = status()
        assertTrue("1.0" in Screens.texts(activity))
        Screens.click(activity, "App store")
        assertEquals(app.getString(R.string.link_fdroid), shadowOf(app).nextStartedActivity.dataString)
    }

    private fun status(): Activity {
        Screens.offline()
        // setup takes the activity through create, start and resume before the looper is idled and
        // Status is clicked.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
            Screens.idle()
            Screens.click(it, "Status")
        }
    }
}
