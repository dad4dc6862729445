/*
 * Builds the Status screen in Compose: the app's version and link buttons, followed by counts and
 * per-source results of the last data update. StatusContent reads the package info once and
 * creates a ClipboardAccess and a URL opener that survive recomposition. It then passes these,
 * with the link strings, to AboutScreenContent and invokes the result with the orientation.
 * InfoRow and LinksRow lay out buttons whose taps go through ClipboardLambda or OpenUrlLambda.
 * DataStatus collects AppState flows, so it redraws whenever an update or a source result changes.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixrera.look4sat.R
import java.text.DateFormat
import java.util.Date

/** Puts [text] (the app's version) on the system clipboard. */
class ClipboardAccess(private val context: Context, private val text: String) {
    /**
     * The !! throws if no clipboard service is returned; the same text serves as both the clip's
     * label and its content.
     */
    fun copy() = context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(text, text))
}

/** The version's tap: a copy through [clipboard]. Kind 1 is the only kind. */
class ClipboardLambda(val clipboard: ClipboardAccess, val kind: Byte) : () -> Unit {
    override fun invoke() = clipboard.copy()
}

/** A link button's tap: [navigator] opens [url]. [url] tells the buttons apart; the kind (5 to 9) is not read. */
class OpenUrlLambda(val navigator: (String) -> Unit, val url: String, val kind: Byte) : () -> Unit {
    override fun invoke() = navigator(url)
}

/**
 * The Status route: the version and the links (AboutScreenContent: one row on a landscape
 * screen, else an info and a links section), then the data status. A link opens in the app that
 * views its address; the addresses are string resources.
 */
@Composable
fun StatusContent(app: AppState) {
    val context = LocalContext.current
    // remember limits the package lookup to the first composition; flag 0 asks for no extra
    // fields.
    val version = remember { context.packageManager.getPackageInfo(context.packageName, 0) }
    // A null versionName becomes an empty string, so the copy still has something to put on the
    // clipboard.
    val clipboard = remember { ClipboardAccess(context, version.versionName.orEmpty()) }
    // Each URL opens through an ACTION_VIEW intent started from the composition's context.
    val navigator = remember { { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } }
    // Any orientation other than landscape, including an undefined one, counts as portrait.
    val portrait = LocalConfiguration.current.orientation != Configuration.ORIENTATION_LANDSCAPE
    // The column scrolls, so the data status stays reachable on short screens.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(6.dp), Arrangement.spacedBy(6.dp)) {
        AboutScreenContent(
            version, clipboard, navigator, stringResource(R.string.link_community), stringResource(R.string.link_license),
            stringResource(R.string.link_policy), stringResource(R.string.link_fdroid), stringResource(R.string.about_fdroid),
            stringResource(R.string.link_github), stringResource(R.string.about_github),
        ).invoke(portrait, currentComposer, 0)
        // The data status sits below the about content in the same scrolling column.
        DataStatus(app)
    }
}

/** The info section (InfoLambda): the community button and the version, copied when tapped. */
@Composable
fun RowScope.InfoRow(version: PackageInfo, clipboard: ClipboardAccess, navigator: (String) -> Unit, communityUrl: String) {
    ScreenParts.iconButton(iconId = R.drawable.ic_pound, onClick = OpenUrlLambda(navigator, communityUrl, 5))
    // weight 1 gives the version the rest of the row's width after the icon button.
    CommonComponents.copyableText(ClipboardLambda(clipboard, 1), Modifier.weight(1f), version.versionName.orEmpty())
}

/** The links section (AboutLinksLambda): the store and source card buttons, the license and the privacy policy. */
@Composable
fun RowScope.LinksRow(navigator: (String) -> Unit, licenseUrl: String, policyUrl: String, fdroidUrl: String, fdroidLabel: String, githubUrl: String, githubLabel: String) {
    // The two card buttons split this inner row's width evenly, while the two link icons after it
    // keep their own size.
    Row(Modifier.weight(1f), Arrangement.spacedBy(6.dp)) {
        CommonComponents.iconCardButton(R.drawable.ic_fdroid, fdroidLabel, OpenUrlLambda(navigator, fdroidUrl, 6), Modifier.weight(1f))
        CommonComponents.iconCardButton(R.drawable.ic_github, githubLabel, OpenUrlLambda(navigator, githubUrl, 7), Modifier.weight(1f))
    }
    ScreenParts.linkIcon(OpenUrlLambda(navigator, licenseUrl, 8), R.drawable.ic_license)
    ScreenParts.linkIcon(OpenUrlLambda(navigator, policyUrl, 9), R.drawable.ic_policy)
}

/**
 * The data status that the catalog publishes: its counts, its last update ("-" before the first)
 * and each source URL's HTTP status of the last update, where 0 means no response.
 */
@Composable
fun DataStatus(app: AppState) {
    // Reading through delegation subscribes this composable, so it recomposes whenever either flow
    // emits.
    val updates by app.updates.collectAsState()
    val sourceStatus by app.sourceStatus.collectAsState()
    ScreenParts.section {
        Column {
            Text(stringResource(R.string.status_data, updates.numberOfSatellites, updates.numberOfRadios))
            // lastUpdated is in epoch milliseconds; the date is formatted in the device's locale
            // and time zone.
            val date = if (updates.lastUpdated > 0) DateFormat.getDateTimeInstance().format(Date(updates.lastUpdated)) else "-"
            Text(stringResource(R.string.status_updated, date))
            // One line is shown for each url and code pair, in the order the collection yields
            // them.
            sourceStatus.forEach { (url, code) ->
                Text(stringResource(R.string.status_source, url, if (code == 0) stringResource(R.string.status_no_response) else code.toString()))
            }
        }
    }
}
