package com.ixrera.look4sat

import android.app.Application
import android.hardware.SensorManager
import android.location.LocationManager
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import unnamed.AppInitializer
import unnamed.AppState
import unnamed.CatalogDatabase
import unnamed.ContextProvider
import unnamed.ItemRepository
import unnamed.LifecycleHelper
import unnamed.ListViewModel
import unnamed.OrientationProvider
import unnamed.PrimaryControlClient
import unnamed.RadioControlViewModel
import unnamed.RadioController
import unnamed.SatelliteRepository
import unnamed.SatelliteViewModel
import unnamed.SecondaryControlClient
import unnamed.Setup
import unnamed.Toaster
import unnamed.PassesViewModel
import unnamed.TypedHolder

/** The app's process-wide state. The repositories and view models are created here. */
class MainApplication : Application() {
    lateinit var repository: SatelliteRepository

    /** The CAT radio, one for the process: its links outlive a Radar screen. */
    val radio by lazy { RadioController(repository.app, this) }

    /** Makes the view models of the routes. */
    val viewModels = viewModelFactory {
        initializer { PassesViewModel(repository, repository.app) }
        initializer { SatelliteViewModel(repository, repository.app) }
        initializer { ListViewModel(ItemRepository(repository.app, repository.parser)) }
        initializer { Setup(repository.app, repository, Toaster(this@MainApplication)) }
        initializer {
            val context = ContextProvider(this@MainApplication)
            RadioControlViewModel(
                SecondaryControlClient(repository.app, this@MainApplication), PrimaryControlClient(repository.app), repository, repository.app,
                OrientationProvider(getSystemService(SensorManager::class.java)!!), context, radio, LifecycleHelper(), context, context,
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        val database = Room.databaseBuilder(this, CatalogDatabase::class.java, "catalog.db").build()
        // The element parser; a CSV header without NORAD_CAT_ID maps no column.
        val parser = AppInitializer(null, null, emptyMap<String, Int>())
        val state = AppState(getSharedPreferences("settings", MODE_PRIVATE), getSystemService(LocationManager::class.java)!!)
        repository = SatelliteRepository(Dispatchers.IO, parser, TypedHolder(database.catalogDao()), parser, state)
    }
}
