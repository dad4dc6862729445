/*
 * Builds and shares the app's objects. The singleton root creates one PrefsManager, one
 * SatelliteRepo and one PassesRepo on first use. Nested inner classes form retained-activity,
 * activity, fragment and ViewModel scopes, and they reach those shared objects through the outer
 * instance. Control runs from retainedComponentBuilder to an ActivityRetainedCImpl, whose builders
 * yield an ActivityCImpl and then a FragmentCImpl. That fragment scope's ViewModel factory builds
 * a ViewModelCImpl for each SavedStateHandle, and its string-keyed provider map creates the four
 * screen ViewModels. Every builder must receive its required argument before build is called.
 */
package com.ixrera.look4sat.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room

import com.github.amsacode.predict4java.TLE
import com.google.android.material.R
import com.ixrera.look4sat.data.database.MIGRATION_1_2
import com.ixrera.look4sat.data.database.MIGRATION_2_3
import com.ixrera.look4sat.data.database.RoomConverters
import com.ixrera.look4sat.data.database.SatelliteDao
import com.ixrera.look4sat.data.database.SatelliteDb
import com.ixrera.look4sat.data.repository.PassesRepo
import com.ixrera.look4sat.data.repository.SatelliteRepo
import com.ixrera.look4sat.ui.entriesScreen.EntriesFragment
import com.ixrera.look4sat.ui.entriesScreen.EntriesViewModel
import com.ixrera.look4sat.ui.mapScreen.MapFragment
import com.ixrera.look4sat.ui.mapScreen.MapViewModel
import com.ixrera.look4sat.ui.passesScreen.PassesFragment
import com.ixrera.look4sat.ui.passesScreen.PassesViewModel
import com.ixrera.look4sat.ui.polarScreen.OrientationProvider
import com.ixrera.look4sat.ui.polarScreen.PolarFragment
import com.ixrera.look4sat.ui.polarScreen.PolarViewModel
import com.ixrera.look4sat.ui.prefsScreen.PrefsFragment
import com.ixrera.look4sat.ui.sourcesDialog.SourcesDialog
import com.ixrera.look4sat.utility.PrefsManager
import com.ixrera.look4sat.utility.QthConverter
import com.squareup.moshi.Moshi

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import dagger.internal.MapBuilder
import dagger.internal.MemoizedSentinel
import dagger.internal.Preconditions
import dagger.internal.SetBuilder

import java.util.Collections
import java.util.Objects

import javax.inject.Provider

import kotlinx.coroutines.Dispatchers

/**
 * Every Context used at any nesting level below is obtained through applicationContextModule.
 */
public class DaggerLook4SatApplication_HiltComponents_SingletonC(
    val applicationContextModule: ApplicationContextModule
) : Look4SatApplication_HiltComponents.SingletonC() {

  @Volatile
  var prefsManager: Any = MemoizedSentinel()

  /**
   * Holds the sentinel until satelliteRepo() stores the single SatelliteRepo here.
   */
  @Volatile
  var satelliteRepo: Any = MemoizedSentinel()

  /**
   * Holds the sentinel until passesRepo() stores the single PassesRepo here.
   */
  @Volatile
  var passesRepo: Any = MemoizedSentinel()

  override fun injectLook4SatApplication(look4SatApplication: Look4SatApplication) {
  }

  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
      ActivityRetainedCBuilder()

  // Double-checked lazy creation of the scoped instance
  fun prefsManager(): PrefsManager {
    // Fast path: once the field holds a real instance, it is returned without locking.
    var instance = prefsManager
    if (instance is MemoizedSentinel) {
      // Locks on the sentinel object itself, so every thread that read the sentinel contends for
      // the same lock.
      synchronized(instance) {
        // Re-read under the lock, because another thread may have finished creating the instance
        // while this one waited. Without this, a second PrefsManager would be built.
        instance = prefsManager
        if (instance is MemoizedSentinel) {
          val context = R.style.provideContext(applicationContextModule)
          // The file name is the package name plus "_preferences"; for example, package a.b uses
          // file a.b_preferences.
          val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences",
              Context.MODE_PRIVATE)
          val moshi = Moshi.Builder().build()
          instance = PrefsManager(sharedPreferences, moshi)
          // reentrantCheck returns the new instance. It fails if a call made during construction
          // already stored a different object in this field.
          prefsManager = DoubleCheck.reentrantCheck(prefsManager, instance)
        }
      }
    }
    // The cast holds because the field only ever contains the sentinel or a PrefsManager, and the
    // sentinel case was replaced above.
    return instance as PrefsManager
  }

  fun satelliteRepo(): SatelliteRepo {
    var instance = satelliteRepo
    if (instance is MemoizedSentinel) {
      synchronized(instance) {
        instance = satelliteRepo
        if (instance is MemoizedSentinel) {
          val context = R.style.provideContext(applicationContextModule)
          val contentResolver = context.contentResolver
          // This is reached only while the field still holds the sentinel, so normally one DAO,
          // and with it one database, is built for the repository.
          val dao = satelliteDao()
          val service = R.style.provideSatDataService()
          // Dispatchers.IO is passed so the repository gets the IO pool; requireNonNull throws
          // with this message if the value is null.
          val dispatcher = Objects.requireNonNull(Dispatchers.IO,
              "Cannot return null from a non-@Nullable @Provides method")
          instance = SatelliteRepo(contentResolver, dao, service, dispatcher)
          satelliteRepo = DoubleCheck.reentrantCheck(satelliteRepo, instance)
        }
      }
    }
    return instance as SatelliteRepo
  }

  fun passesRepo(): PassesRepo {
    var instance = passesRepo
    if (instance is MemoizedSentinel) {
      synchronized(instance) {
        instance = passesRepo
        if (instance is MemoizedSentinel) {
          // Takes prefsManager()'s own lock while this one is held. PassesRepo then shares the
          // same PrefsManager as every other consumer.
          val manager = prefsManager()
          val dispatcher = Objects.requireNonNull(Dispatchers.Default,
              "Cannot return null from a non-@Nullable @Provides method")
          instance = PassesRepo(manager, dispatcher)
          passesRepo = DoubleCheck.reentrantCheck(passesRepo, instance)
        }
      }
    }
    return instance as PassesRepo
  }

  /**
   * Not memoized: every call builds a new database named "satDb" and reassigns the static
   * RoomConverters.tleAdapter. Within this class it is called only from satelliteRepo()'s creation
   * block.
   */
  fun satelliteDao(): SatelliteDao {
    val context = R.style.provideContext(applicationContextModule)
    val moshi = Moshi.Builder().build()
    // The adapter is assigned before the database is built, so it is in place before any query
    // runs.
    RoomConverters.tleAdapter = moshi.adapter(TLE::class.java)
    // Both migrations are registered so Room can apply them in sequence when the stored schema is
    // older.
    val db = Room.databaseBuilder(context, SatelliteDb::class.java, "satDb")
        .addMigrations(MIGRATION_1_2)
        .addMigrations(MIGRATION_2_3)
        .build()
    return Objects.requireNonNull(db.satelliteDao(), "Cannot return null from a non-@Nullable @Provides method")
  }

  /**
   * One instance per retained activity scope. It owns its lifecycle object and hands out activity
   * builders that close over it.
   */
  inner class ActivityRetainedCImpl : Look4SatApplication_HiltComponents.ActivityRetainedC() {
    @Volatile
    var lifecycle: Any = MemoizedSentinel()

    override fun activityComponentBuilder(): ActivityComponentBuilder = ActivityCBuilder()

    /**
     * Uses the same double-checked sentinel pattern as prefsManager(), giving one Lifecycle per
     * ActivityRetainedCImpl.
     */
    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
      var instance = lifecycle
      if (instance is MemoizedSentinel) {
        synchronized(instance) {
          instance = lifecycle
          if (instance is MemoizedSentinel) {
            instance = ActivityRetainedComponentManager.Lifecycle()
            lifecycle = DoubleCheck.reentrantCheck(lifecycle, instance)
          }
        }
      }
      return instance as ActivityRetainedLifecycle
    }

    /**
     * One instance per SavedStateHandle. Its four providers are cached in fields, so repeated map
     * requests reuse them.
     */
    inner class ViewModelCImpl(handle: SavedStateHandle) : Look4SatApplication_HiltComponents.ViewModelC() {
      @Volatile
      var entriesViewModelProvider: Provider<EntriesViewModel>? = null

      @Volatile
      var mapViewModelProvider: Provider<MapViewModel>? = null

      @Volatile
      var passesViewModelProvider: Provider<PassesViewModel>? = null

      @Volatile
      var polarViewModelProvider: Provider<PolarViewModel>? = null

      @Suppress("UNCHECKED_CAST")
      override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
        // A capacity of 4 matches the four entries put below.
        val builder = MapBuilder.newMapBuilder<String, Provider<ViewModel>>(4)
        var entriesViewModelProvider = this.entriesViewModelProvider
        if (entriesViewModelProvider == null) {
          // Ids 0 to 3 pick the ViewModel class in SwitchingProvider.get. Each key must equal the
          // fully qualified name that FragmentCImpl lists in its key set.
          entriesViewModelProvider = SwitchingProvider(0)
          this.entriesViewModelProvider = entriesViewModelProvider
        }
        builder.put("com.ixrera.look4sat.ui.entriesScreen.EntriesViewModel",
            entriesViewModelProvider as Provider<ViewModel>)
        var mapViewModelProvider = this.mapViewModelProvider
        if (mapViewModelProvider == null) {
          mapViewModelProvider = SwitchingProvider(1)
          this.mapViewModelProvider = mapViewModelProvider
        }
        builder.put("com.ixrera.look4sat.ui.mapScreen.MapViewModel",
            mapViewModelProvider as Provider<ViewModel>)
        var passesViewModelProvider = this.passesViewModelProvider
        if (passesViewModelProvider == null) {
          passesViewModelProvider = SwitchingProvider(2)
          this.passesViewModelProvider = passesViewModelProvider
        }
        builder.put("com.ixrera.look4sat.ui.passesScreen.PassesViewModel",
            passesViewModelProvider as Provider<ViewModel>)
        var polarViewModelProvider = this.polarViewModelProvider
        if (polarViewModelProvider == null) {
          polarViewModelProvider = SwitchingProvider(3)
          this.polarViewModelProvider = polarViewModelProvider
        }
        builder.put("com.ixrera.look4sat.ui.polarScreen.PolarViewModel",
            polarViewModelProvider as Provider<ViewModel>)
        return builder.build()
      }

      /**
       * Each get() builds a new ViewModel; only the PrefsManager and repositories passed into it
       * are shared singletons. An id outside 0 to 3 throws AssertionError.
       */
      inner class SwitchingProvider<T>(val id: Int) : Provider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun `get`(): T {
          when (id) {
            0 -> return EntriesViewModel(prefsManager(), satelliteRepo()) as T
            1 -> return MapViewModel(prefsManager(), satelliteRepo(), QthConverter()) as T
            2 -> return PassesViewModel(prefsManager(), satelliteRepo(), passesRepo()) as T
            3 -> {
              // PolarViewModel receives the system sensor service wrapped in a new
              // OrientationProvider for each ViewModel, plus Dispatchers.IO.
              val sensorManager = R.style.provideContext(applicationContextModule)
                  .getSystemService(Context.SENSOR_SERVICE) as SensorManager
              return PolarViewModel(OrientationProvider(sensorManager), prefsManager(), passesRepo(),
                  satelliteRepo(), Objects.requireNonNull(Dispatchers.IO,
                  "Cannot return null from a non-@Nullable @Provides method")) as T
            }
            else -> throw AssertionError(id)
          }
        }
      }
    }

    inner class ViewModelCBuilder : ViewModelComponentBuilder {
      var savedStateHandle: SavedStateHandle? = null

      override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
        this.savedStateHandle = handle
        return this
      }

      override fun build(): Look4SatApplication_HiltComponents.ViewModelC {
        // Fails if savedStateHandle() was never called, before the !! below could throw.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
        return ViewModelCImpl(savedStateHandle!!)
      }
    }

    inner class ActivityCImpl(activity: Activity) : Look4SatApplication_HiltComponents.ActivityC() {
      override fun fragmentComponentBuilder(): FragmentComponentBuilder = FragmentCBuilder()

      /**
       * The activity receives only the shared PrefsManager.
       */
      override fun injectLook4SatActivity(activity: Look4SatActivity) {
        activity.prefsManager = prefsManager()
      }

      inner class FragmentCImpl(fragment: Fragment) : Look4SatApplication_HiltComponents.FragmentC() {
        /**
         * Returns a factory that creates the four ViewModels named in keySet through a fresh
         * ViewModelCBuilder. It passes two empty sets, so no extra default factories are added.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
          // The application context must be an Application; a null result fails here with this
          // message rather than later inside the factory.
          val application = Objects.requireNonNull(
              R.style.provideContext(applicationContextModule).applicationContext as Application?,
              "Cannot return null from a non-@Nullable @Provides method")
          val keySet = SetBuilder.newSetBuilder<String>(4)
              .add("com.ixrera.look4sat.ui.entriesScreen.EntriesViewModel")
              .add("com.ixrera.look4sat.ui.mapScreen.MapViewModel")
              .add("com.ixrera.look4sat.ui.passesScreen.PassesViewModel")
              .add("com.ixrera.look4sat.ui.polarScreen.PolarViewModel")
              .build()
          return DefaultViewModelFactories.InternalFactoryFactory(application, keySet, ViewModelCBuilder(),
              Collections.emptySet<ViewModelProvider.Factory>(), Collections.emptySet<ViewModelProvider.Factory>())
        }

        /**
         * MapFragment receives only the shared PrefsManager.
         */
        override fun injectMapFragment(fragment: MapFragment) {
          fragment.prefsManager = prefsManager()
        }

        /**
         * prefsManager is the shared singleton, but each injection gets a new QthConverter.
         * locationManager comes from the system location service.
         */
        override fun injectPrefsFragment(fragment: PrefsFragment) {
          val context = R.style.provideContext(applicationContextModule)
          fragment.locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
          fragment.prefsManager = prefsManager()
          fragment.qthConverter = QthConverter()
        }

        /**
         * The dialog receives only the shared PrefsManager.
         */
        override fun injectSourcesDialog(dialog: SourcesDialog) {
          dialog.prefsManager = prefsManager()
        }

        override fun injectEntriesFragment(fragment: EntriesFragment) {
        }

        override fun injectPassesFragment(fragment: PassesFragment) {
        }

        override fun injectPolarFragment(fragment: PolarFragment) {
        }
      }

      inner class FragmentCBuilder : FragmentComponentBuilder {
        var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder {
          this.fragment = fragment
          return this
        }

        override fun build(): Look4SatApplication_HiltComponents.FragmentC {
          // Fails if fragment() was never called, so build cannot proceed without a Fragment.
          Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
          return FragmentCImpl(fragment!!)
        }
      }
    }

    inner class ActivityCBuilder : ActivityComponentBuilder {
      var activity: Activity? = null

      override fun activity(activity: Activity): ActivityComponentBuilder {
        this.activity = activity
        return this
      }

      override fun build(): Look4SatApplication_HiltComponents.ActivityC {
        // Fails if activity() was never called, so build cannot proceed without an Activity.
        Preconditions.checkBuilderRequirement(activity, Activity::class.java)
        return ActivityCImpl(activity!!)
      }
    }
  }

  /**
   * Each build() creates a new retained scope with its own lifecycle and its own activity
   * builders.
   */
  inner class ActivityRetainedCBuilder : ActivityRetainedComponentBuilder {
    override fun build(): Look4SatApplication_HiltComponents.ActivityRetainedC = ActivityRetainedCImpl()
  }
}
