package com.ixrera.look4sat

import android.app.Application
import android.location.LocationManager
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import unnamed.AppInitializer
import unnamed.AppState
import unnamed.CatalogDatabase
import unnamed.ItemRepository
import unnamed.ListViewModel
import unnamed.SatelliteRepository
import unnamed.SatelliteViewModel
import unnamed.Setup
import unnamed.Toaster
import unnamed.TimePickerViewModel
import unnamed.TypedHolder

/** The app's process-wide state. The repositories and view models are created here. */
class MainApplication : Application() {
    lateinit var repository: SatelliteRepository

    /** Makes the view models of the routes. */
    val viewModels = viewModelFactory {
        initializer { TimePickerViewModel(repository, repository.app) }
        initializer { SatelliteViewModel(repository, repository.app) }
        initializer { ListViewModel(ItemRepository(repository.app, repository.parser)) }
        initializer { Setup(repository.app, repository, Toaster(this@MainApplication)) }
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
