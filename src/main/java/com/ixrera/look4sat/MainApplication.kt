package com.ixrera.look4sat

import android.app.Application
import android.hardware.SensorManager
import android.location.LocationManager
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import unnamed.ElementParser
import unnamed.AppState
import unnamed.CatalogDatabase
import unnamed.ContextProvider
import unnamed.ItemRepository
import unnamed.LifecycleHelper
import unnamed.SatellitesViewModel
import unnamed.OrientationProvider
import unnamed.NetworkControlClient
import unnamed.RadarViewModel
import unnamed.RadioController
import unnamed.SatelliteRepository
import unnamed.MapViewModel
import unnamed.BluetoothControlClient
import unnamed.SettingsViewModel
import unnamed.Toaster
import unnamed.PassesViewModel
import unnamed.CatalogStore

/** The app's process-wide state. The repositories and view models are created here. */
class MainApplication : Application() {
    lateinit var repository: SatelliteRepository

    /** The CAT radio, one for the process: its links outlive a Radar screen. */
    val radio by lazy { RadioController(repository.app, this) }

    /** Makes the view models of the routes. */
    val viewModels = viewModelFactory {
        initializer { PassesViewModel(repository, repository.app) }
        initializer { MapViewModel(repository, repository.app) }
        initializer { SatellitesViewModel(ItemRepository(repository.app, repository.catalogStore)) }
        initializer { SettingsViewModel(repository.app, repository, Toaster(this@MainApplication)) }
        initializer {
            val context = ContextProvider(this@MainApplication)
            RadarViewModel(
                BluetoothControlClient(repository.app, this@MainApplication), NetworkControlClient(repository.app), repository, repository.app,
                OrientationProvider(getSystemService(SensorManager::class.java)!!), context, radio, LifecycleHelper(), context, context,
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        val database = Room.databaseBuilder(this, CatalogDatabase::class.java, "catalog.db").build()
        // The element parser; a CSV header without NORAD_CAT_ID maps no column.
        val parser = ElementParser(null, null, emptyMap<String, Int>())
        val state = AppState(getSharedPreferences("settings", MODE_PRIVATE), getSystemService(LocationManager::class.java)!!)
        repository = SatelliteRepository(Dispatchers.IO, parser, CatalogStore(database.catalogDao()), parser, state)
    }
}
