package com.ixrera.look4sat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import unnamed.BarItem
import unnamed.BarItemContent
import unnamed.MapContent
import unnamed.MapScreen
import unnamed.PassesContent
import unnamed.PassesScreen
import unnamed.RadarContent
import unnamed.RadarDestination
import unnamed.SatellitesContent
import unnamed.SatellitesScreen
import unnamed.Screen
import unnamed.SettingsContent
import unnamed.SettingsScreen
import unnamed.StatusContent
import unnamed.StatusScreen
import unnamed.SuspendBlock
import unnamed.WindowAction

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MainContent() }
        // The screen stays on while the data settings say so.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = SuspendBlock((application as MainApplication).repository.app, this, null, 0x14) as suspend CoroutineScope.() -> Unit)
    }
}

/** The bottom bar's routes, in bar order, each with its icon and label. */
val barItems: List<Pair<Screen, BarItem>> = listOf(
    MapScreen to BarItem(R.drawable.ic_map, R.string.nav_map),
    PassesScreen to BarItem(R.drawable.ic_passes, R.string.nav_passes),
    SatellitesScreen to BarItem(R.drawable.ic_satellites, R.string.nav_satellites),
    SettingsScreen to BarItem(R.drawable.ic_settings, R.string.nav_settings),
    StatusScreen to BarItem(R.drawable.ic_status, R.string.nav_status),
)

@Composable
fun MainContent() {
    val dark = isSystemInDarkTheme()
    val view = LocalView.current
    // Light system bars on a light theme, dark ones on a dark theme.
    SideEffect { WindowAction(view, dark, 3).invoke() }
    MaterialTheme(if (dark) darkColorScheme() else lightColorScheme()) {
        val navController = rememberNavController()
        val app = LocalContext.current.applicationContext as MainApplication
        val entry by navController.currentBackStackEntryAsState()
        Scaffold(bottomBar = {
            NavigationBar {
                barItems.forEach { (screen, content) ->
                    NavigationBarItem(
                        selected = entry?.destination?.hasRoute(screen::class) == true,
                        onClick = {
                            // One entry per bar route: going back to a route restores its state.
                            navController.navigate(screen) {
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { BarItemContent(content, 0).invoke(currentComposer, 0) },
                        label = { BarItemContent(content, 1).invoke(currentComposer, 0) },
                    )
                }
            }
        }) { padding ->
            // Passes is the start: its view model, never popped, predicts the passes that the Map reads.
            NavHost(navController, PassesScreen, Modifier.padding(padding)) {
                barItems.forEach { (screen, _) ->
                    composable(screen::class) {
                        when (screen) {
                            MapScreen -> MapContent(viewModel(factory = app.viewModels))
                            SettingsScreen -> SettingsContent(viewModel(factory = app.viewModels))
                            PassesScreen -> PassesContent(viewModel(factory = app.viewModels)) { pass ->
                                app.repository.selection.value = pass
                                navController.navigate(RadarDestination)
                            }
                            SatellitesScreen -> SatellitesContent(viewModel(factory = app.viewModels))
                            StatusScreen -> StatusContent(app.repository.app)
                        }
                    }
                }
                composable<RadarDestination> { RadarContent(viewModel(factory = app.viewModels)) { navController.popBackStack() } }
            }
        }
    }
}
