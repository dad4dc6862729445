/*
 * Wires the app's object graph by hand: a singleton component owns lazily created shared objects
 * (preferences, database, DAOs, network client, API, location manager, content resolver), and
 * nested components for retained activity, activity, fragment and view model reach back into it
 * through inner-class access. Creation flows top-down: retainedComponentBuilder gives an
 * ActivityRetainedCImpl, which builds an ActivityCImpl for an activity, which builds FragmentCImpl
 * or, via ViewModelCBuilder, a ViewModelCImpl. Every shared field starts as a MemoizedSentinel and
 * is replaced once under a per-field lock, so all nested components see the same instances. View
 * models are created on demand by SwitchingProvider, keyed by class-name strings that must match
 * getViewModelKeys.
 */
package com.ixrera.look4sat

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.SharedPreferences
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.hilt.lifecycle.HiltViewModelFactory
import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixrera.look4sat.repo.EntriesRepo
import com.ixrera.look4sat.repo.SourcesRepo
import com.ixrera.look4sat.repo.TransmittersRepo
import com.ixrera.look4sat.repo.local.EntriesDao
import com.ixrera.look4sat.repo.local.SatelliteDb
import com.ixrera.look4sat.repo.local.SourcesDao
import com.ixrera.look4sat.repo.local.TransmittersDao
import com.ixrera.look4sat.repo.remote.TransmittersApi
import com.ixrera.look4sat.ui.mainScreen.EntriesFragment
import com.ixrera.look4sat.ui.mainScreen.InfoFragment
import com.ixrera.look4sat.ui.mainScreen.MainActivity
import com.ixrera.look4sat.ui.mainScreen.MapFragment
import com.ixrera.look4sat.ui.mainScreen.MapViewModel
import com.ixrera.look4sat.ui.mainScreen.PassesFragment
import com.ixrera.look4sat.ui.mainScreen.PolarFragment
import com.ixrera.look4sat.ui.mainScreen.PrefsFragment
import com.ixrera.look4sat.ui.mainScreen.SourcesDialog
import com.ixrera.look4sat.utility.PrefsManager
import com.ixrera.look4sat.utility.QthConverter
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
import java.util.Collections
import java.util.Objects
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * Root component for the application; one instance holds every app-wide field below, and all
 * nested inner classes read and fill these same fields, so each shared object exists at most once
 * per instance of this class.
 */
class DaggerLook4SatApp_HiltComponents_SingletonC(
    @JvmField val applicationContextModule: ApplicationContextModule
) : Look4SatApp_HiltComponents.SingletonC() {

    // Lazily created singletons; a MemoizedSentinel marks a value that isn't created yet
    @Volatile @JvmField var sharedPreferences: Any = MemoizedSentinel()
    @Volatile @JvmField var locationManager: Any = MemoizedSentinel()
    /**
     * Holds the database that the sourcesDao, entriesDao and transmittersDao fields are taken
     * from; each DAO getter calls satelliteDb() before asking it for its DAO.
     */
    @Volatile @JvmField var satelliteDb: Any = MemoizedSentinel()
    @Volatile @JvmField var sourcesDao: Any = MemoizedSentinel()
    @Volatile @JvmField var contentResolver: Any = MemoizedSentinel()
    @Volatile @JvmField var okHttpClient: Any = MemoizedSentinel()
    @Volatile @JvmField var entriesDao: Any = MemoizedSentinel()
    @Volatile @JvmField var transmittersDao: Any = MemoizedSentinel()
    /**
     * Filled in transmittersRepo() only, so it stays a sentinel until the first SharedViewModel is
     * built.
     */
    @Volatile @JvmField var transmittersApi: Any = MemoizedSentinel()

    /**
     * Double-checked lazy creation: the unlocked read returns quickly once the field holds a real
     * value; otherwise the field is re-read inside a lock on that field's own sentinel, so two
     * threads racing here create the preferences only once.
     */
    fun sharedPreferences(): SharedPreferences {
        var instance = this.sharedPreferences
        if (instance is MemoizedSentinel) {
            synchronized(instance) {
                instance = this.sharedPreferences
                if (instance is MemoizedSentinel) {
                    val context = com.google.android.material.R.style.provideContext(applicationContextModule)
                    // Default preferences file of the application
                    instance = context.getSharedPreferences(context.packageName + "_preferences", 0)
                    // Throws if the field was already set to a different instance while this one
                    // was being created, for example through a recursive call; the sentinel is the
                    // expected prior value.
                    DoubleCheck.reentrantCheck(this.sharedPreferences, instance)
                    this.sharedPreferences = instance
                }
            }
        }
        // After the first call this returns the stored object, so every PrefsManager built in this
        // file wraps the same SharedPreferences.
        return instance as SharedPreferences
    }

    /**
     * Same double-checked pattern as sharedPreferences(); the DAO getters in ViewModelCImpl call
     * this inside their own locks, which nests a lock on this field's sentinel under the DAO
     * field's one.
     */
    fun satelliteDb(): SatelliteDb {
        var instance = this.satelliteDb
        if (instance is MemoizedSentinel) {
            synchronized(instance) {
                instance = this.satelliteDb
                if (instance is MemoizedSentinel) {
                    instance = com.google.android.material.R.style.getSatelliteDb(
                        com.google.android.material.R.style.provideContext(applicationContextModule)
                    )
                    DoubleCheck.reentrantCheck(this.satelliteDb, instance)
                    this.satelliteDb = instance
                }
            }
        }
        return instance as SatelliteDb
    }
    
    override fun injectLook4SatApp(look4SatApp: Look4SatApp) {
        // No injection needed here
    }
    
    /**
     * Returns a new builder on each call, so each retained component is separate; only the fields
     * of the outer singleton are shared between them.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return ActivityRetainedCBuilder()
    }
    
    inner class ActivityRetainedCBuilder : ActivityRetainedComponentBuilder {
        override fun build(): Look4SatApp_HiltComponents.ActivityRetainedC {
            return ActivityRetainedCImpl()
        }
    }
    
    /**
     * Scope that sits between the application and an activity; its only own state is the lifecycle
     * object, the rest comes from the outer singleton.
     */
    inner class ActivityRetainedCImpl : Look4SatApp_HiltComponents.ActivityRetainedC() {
        /**
         * Lazily created once per ActivityRetainedCImpl with the same sentinel and lock pattern as
         * the singleton fields.
         */
        @Volatile @JvmField var lifecycle: Any = MemoizedSentinel()
        
        override fun activityComponentBuilder(): ActivityComponentBuilder {
            return ActivityCBuilder()
        }
        
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
            var instance = this.lifecycle
            if (instance is MemoizedSentinel) {
                synchronized(instance) {
                    instance = this.lifecycle
                    if (instance is MemoizedSentinel) {
                        instance = ActivityRetainedComponentManager.Lifecycle()
                        DoubleCheck.reentrantCheck(this.lifecycle, instance)
                        this.lifecycle = instance
                    }
                }
            }
            return instance as ActivityRetainedLifecycle
        }
        
        /**
         * The activity must be passed through activity() before build(); otherwise the non-null
         * assertion in build() throws a NullPointerException.
         */
        inner class ActivityCBuilder : ActivityComponentBuilder {
            @JvmField var activity: Activity? = null

            override fun activity(activity: Activity): ActivityComponentBuilder {
                this.activity = activity
                return this
            }
            
            override fun build(): Look4SatApp_HiltComponents.ActivityC {
                return ActivityCImpl(activity!!)
            }
        }
        
        /**
         * Per-activity component; it keeps the activity for the view model factories and exposes
         * fragment and view model builders.
         */
        inner class ActivityCImpl(@JvmField val activity: Activity) : Look4SatApp_HiltComponents.ActivityC() {
            /**
             * Creates a new PrefsManager on each call, but each wraps the one shared
             * SharedPreferences, so state written through any of them is seen by all.
             */
            fun prefsManager(): PrefsManager {
                return PrefsManager(sharedPreferences())
            }

            /**
             * Builds the activity's default view model factory: a SavedStateViewModelFactory
             * seeded with the intent extras, wrapped in a HiltViewModelFactory with an empty
             * assisted-factory map.
             */
            fun defaultActivityViewModelFactorySetOfViewModelProviderFactory(): Set<ViewModelProvider.Factory> {
                val activity = this.activity
                val application: Application =
                    com.google.android.material.R.style.provideApplication(applicationContextModule)
                val map: Map<String, Provider<ViewModelAssistedFactory<out ViewModel>>> = Collections.emptyMap()
                // The cast fails with a ClassCastException if the activity is not a
                // ComponentActivity.
                val componentActivity = activity as ComponentActivity
                // An activity with no intent gives null extras, and the factories then start
                // without default arguments.
                val extras: Bundle? = if (activity.intent != null) activity.intent.extras else null
                val factory = SavedStateViewModelFactory(application, componentActivity, extras)
                // A single-element set; getHiltInternalFactoryFactory passes it as the activity
                // factories.
                return Collections.singleton(HiltViewModelFactory(componentActivity, extras, factory, map))
            }

            /**
             * MainActivity gets a fresh PrefsManager, the same wiring that prefsManager() gives
             * the fragments.
             */
            override fun injectMainActivity(mainActivity: MainActivity) {
                mainActivity.prefsManager = PrefsManager(sharedPreferences())
            }
            
            override fun fragmentComponentBuilder(): FragmentComponentBuilder {
                return FragmentCBuilder()
            }
            
            /**
             * Combines the app-wide view model keys, a new ViewModelCBuilder and the activity's
             * default factory; the fragment factory set is empty because this is the
             * activity-level path.
             */
            override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
                val application: Application =
                    com.google.android.material.R.style.provideApplication(applicationContextModule)
                val viewModelKeys = getViewModelKeys()
                val builder = ViewModelCBuilder()
                val activityFactories = defaultActivityViewModelFactorySetOfViewModelProviderFactory()
                val fragmentFactories: Set<ViewModelProvider.Factory> = Collections.emptySet()
                return DefaultViewModelFactories.InternalFactoryFactory(
                    application,
                    viewModelKeys,
                    builder,
                    activityFactories,
                    fragmentFactories
                )
            }
            
            /**
             * The keys must equal the map keys put in ViewModelCImpl.getHiltViewModelMap, as the
             * factories pair them with those entries.
             */
            fun getViewModelKeys(): Set<String> {
                val list = ArrayList<String>(2)
                list.add("com.ixrera.look4sat.ui.mainScreen.MapViewModel")
                list.add("com.ixrera.look4sat.SharedViewModel")
                // With the two entries above, the size is 2, so the last branch gives an
                // unmodifiable HashSet of both names.
                return if (list.isEmpty()) Collections.emptySet()
                else if (list.size == 1) Collections.singleton(list[0])
                else Collections.unmodifiableSet(HashSet(list))
            }
            
            /**
             * The fragment must be set through fragment() before build(); otherwise build() throws
             * a NullPointerException.
             */
            inner class FragmentCBuilder : FragmentComponentBuilder {
                @JvmField var fragment: Fragment? = null

                override fun fragment(fragment: Fragment): FragmentComponentBuilder {
                    this.fragment = fragment
                    return this
                }
                
                override fun build(): Look4SatApp_HiltComponents.FragmentC {
                    return FragmentCImpl(fragment!!)
                }
            }
            
            /**
             * Per-fragment component; it reuses the enclosing activity's keys and factories and
             * adds its own fragment factory.
             */
            inner class FragmentCImpl(@JvmField val fragment: Fragment) : Look4SatApp_HiltComponents.FragmentC() {
                /**
                 * Same result as the activity version, except the fragment set is non-empty,
                 * holding a factory seeded with the fragment's arguments.
                 */
                override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
                    val application: Application =
                        com.google.android.material.R.style.provideApplication(applicationContextModule)
                    val viewModelKeys = this@ActivityCImpl.getViewModelKeys()
                    val builder = ViewModelCBuilder()
                    // Recomputed on each call, so the activity's intent extras are read again
                    // every time a factory is requested.
                    val activityFactories = defaultActivityViewModelFactorySetOfViewModelProviderFactory()
                    val fragment = this.fragment
                    val fragmentApplication: Application =
                        com.google.android.material.R.style.provideApplication(applicationContextModule)
                    val map: Map<String, Provider<ViewModelAssistedFactory<out ViewModel>>> = Collections.emptyMap()
                    // A fragment with no arguments passes null, so the saved-state factory starts
                    // with no default arguments.
                    val arguments = fragment.arguments
                    val factory = SavedStateViewModelFactory(fragmentApplication, fragment, arguments)
                    val fragmentFactories: Set<ViewModelProvider.Factory> =
                        Collections.singleton(HiltViewModelFactory(fragment, arguments, factory, map))
                    return DefaultViewModelFactories.InternalFactoryFactory(
                        application,
                        viewModelKeys,
                        builder,
                        activityFactories,
                        fragmentFactories
                    )
                }

                override fun injectSourcesDialog(sourcesDialog: SourcesDialog) {
                    // No injection needed
                }
                
                /**
                 * MapFragment, PassesFragment and PolarFragment each get their own PrefsManager
                 * over the shared preferences.
                 */
                override fun injectMapFragment(mapFragment: MapFragment) {
                    mapFragment.prefsManager = prefsManager()
                }
                
                override fun injectPassesFragment(passesFragment: PassesFragment) {
                    passesFragment.prefsManager = prefsManager()
                }
                
                override fun injectPolarFragment(polarFragment: PolarFragment) {
                    polarFragment.prefsManager = prefsManager()
                }
                
                override fun injectInfoFragment(infoFragment: InfoFragment) {
                    // No injection needed
                }
                
                /**
                 * PrefsFragment is the only injected type that needs the location manager, so that
                 * singleton field is created on first injection here rather than in a getter.
                 */
                override fun injectPrefsFragment(prefsFragment: PrefsFragment) {
                    val component = this@DaggerLook4SatApp_HiltComponents_SingletonC
                    // Reads the outer component's field and uses the same sentinel-lock double
                    // check as the getters above.
                    var locationManager = component.locationManager
                    if (locationManager is MemoizedSentinel) {
                        synchronized(locationManager) {
                            locationManager = component.locationManager
                            if (locationManager is MemoizedSentinel) {
                                val context = com.google.android.material.R.style.provideContext(
                                    component.applicationContextModule
                                )
                                // The cast throws if the system service is missing or of another
                                // type, and then the field stays a sentinel.
                                locationManager = context.getSystemService("location") as LocationManager
                                DoubleCheck.reentrantCheck(component.locationManager, locationManager)
                                component.locationManager = locationManager
                            }
                        }
                    }
                    prefsFragment.locationManager = locationManager as LocationManager
                    prefsFragment.prefsManager = prefsManager()
                    // A new QthConverter per injection; it is created directly, not shared like
                    // the objects in the singleton fields.
                    prefsFragment.qthConverter = QthConverter()
                }
                
                override fun injectEntriesFragment(entriesFragment: EntriesFragment) {
                    // No injection needed
                }
            }
        }
            
        /**
         * Supplies the SavedStateHandle required before a ViewModelCImpl can be built.
         */
        inner class ViewModelCBuilder : ViewModelComponentBuilder {
            @JvmField var savedStateHandle: SavedStateHandle? = null
            
            override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
                // A null handle is rejected at once with an IllegalStateException rather than at
                // build().
                this.savedStateHandle = checkNotNull(handle)
                return this
            }
            
            override fun build(): Look4SatApp_HiltComponents.ViewModelC {
                // Without a prior savedStateHandle() call this throws IllegalStateException with
                // the message "androidx.lifecycle.SavedStateHandle must be set".
                check(savedStateHandle != null) {
                    SavedStateHandle::class.java.canonicalName + " must be set"
                }
                return ViewModelCImpl(savedStateHandle!!)
            }
        }
        
        /**
         * Per-view-model component; its two provider fields are filled on first use and reused on
         * later map requests from the same instance.
         */
        inner class ViewModelCImpl(handle: SavedStateHandle) : Look4SatApp_HiltComponents.ViewModelC() {
            @Volatile @JvmField var mapViewModelProvider: Provider<MapViewModel>? = null
            @Volatile @JvmField var sharedViewModelProvider: Provider<SharedViewModel>? = null
            
            @Suppress("UNCHECKED_CAST")
            override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
                val builder = MapBuilder.newMapBuilder<String, Provider<ViewModel>>(2)
                var mapViewModelProvider = this.mapViewModelProvider
                if (mapViewModelProvider == null) {
                    // The number picks the branch in SwitchingProvider.get: 0 builds MapViewModel,
                    // 1 builds SharedViewModel.
                    mapViewModelProvider = SwitchingProvider<MapViewModel>(0)
                    this.mapViewModelProvider = mapViewModelProvider
                }
                builder.put(
                    "com.ixrera.look4sat.ui.mainScreen.MapViewModel",
                    mapViewModelProvider as Provider<ViewModel>
                )
                var sharedViewModelProvider = this.sharedViewModelProvider
                if (sharedViewModelProvider == null) {
                    sharedViewModelProvider = SwitchingProvider<SharedViewModel>(1)
                    this.sharedViewModelProvider = sharedViewModelProvider
                }
                builder.put(
                    "com.ixrera.look4sat.SharedViewModel",
                    sharedViewModelProvider as Provider<ViewModel>
                )
                return builder.build()
            }

            /**
             * Builds a new TransmittersRepo on each call from two shared objects: the transmitters
             * DAO and the API, each created once in the outer component.
             */
            fun transmittersRepo(): TransmittersRepo {
                val component = this@DaggerLook4SatApp_HiltComponents_SingletonC
                var transmittersDao = component.transmittersDao
                if (transmittersDao is MemoizedSentinel) {
                    synchronized(transmittersDao) {
                        transmittersDao = component.transmittersDao
                        if (transmittersDao is MemoizedSentinel) {
                            // Opening the database here, inside the DAO's lock, means the first
                            // call can also create the shared SatelliteDb.
                            val db = component.satelliteDb()
                            transmittersDao = db.transmittersDao()
                            // A null DAO stops with a NullPointerException carrying this message,
                            // and the field is left as a sentinel.
                            Objects.requireNonNull(
                                transmittersDao,
                                "Cannot return null from a non-@Nullable @Provides method"
                            )
                            DoubleCheck.reentrantCheck(component.transmittersDao, transmittersDao)
                            component.transmittersDao = transmittersDao
                        }
                    }
                }
                val dao = transmittersDao as TransmittersDao
                var transmittersApi = component.transmittersApi
                if (transmittersApi is MemoizedSentinel) {
                    synchronized(transmittersApi) {
                        transmittersApi = component.transmittersApi
                        if (transmittersApi is MemoizedSentinel) {
                            // Made once and kept for the life of the outer component.
                            transmittersApi = com.google.android.material.R.style.getTransmittersApi()
                            DoubleCheck.reentrantCheck(component.transmittersApi, transmittersApi)
                            component.transmittersApi = transmittersApi
                        }
                    }
                }
                val api = transmittersApi as TransmittersApi
                return TransmittersRepo(dao, api)
            }
            
            /**
             * One provider class serves both view models; id chooses what get() builds, so ids
             * passed in getHiltViewModelMap must have a branch here.
             */
            inner class SwitchingProvider<T>(val id: Int) : Provider<T> {
                @Suppress("UNCHECKED_CAST")
                override fun get(): T {
                    // get() builds a new view model on each call; only the repositories' inner
                    // parts (preferences, DAOs, client, resolver, API) are shared.
                    return when (id) {
                        // Needs only the preferences and a new QthConverter, so this branch
                        // touches no database or network field.
                        0 -> MapViewModel(
                            PrefsManager(sharedPreferences()),
                            QthConverter()
                        ) as T
                        
                        // Builds three repositories before the view model, creating any shared
                        // DAO, resolver or client on first use, in the order sources, resolver,
                        // client, entries, then transmitters.
                        1 -> {
                            val prefsManager = PrefsManager(sharedPreferences())
                            val component = this@DaggerLook4SatApp_HiltComponents_SingletonC
                            var sourcesDao = component.sourcesDao
                            if (sourcesDao is MemoizedSentinel) {
                                synchronized(sourcesDao) {
                                    sourcesDao = component.sourcesDao
                                    if (sourcesDao is MemoizedSentinel) {
                                        val db = component.satelliteDb()
                                        sourcesDao = db.sourcesDao()
                                        Objects.requireNonNull(
                                            sourcesDao,
                                            "Cannot return null from a non-@Nullable @Provides method"
                                        )
                                        DoubleCheck.reentrantCheck(component.sourcesDao, sourcesDao)
                                        component.sourcesDao = sourcesDao
                                    }
                                }
                            }
                            // Takes the sources DAO from the database opened by satelliteDb().
                            val sourcesRepo = SourcesRepo(sourcesDao as SourcesDao)
                            var contentResolver = component.contentResolver
                            if (contentResolver is MemoizedSentinel) {
                                synchronized(contentResolver) {
                                    contentResolver = component.contentResolver
                                    if (contentResolver is MemoizedSentinel) {
                                        val context = com.google.android.material.R.style.provideContext(
                                            component.applicationContextModule
                                        )
                                        contentResolver = context.contentResolver
                                        DoubleCheck.reentrantCheck(component.contentResolver, contentResolver)
                                        component.contentResolver = contentResolver
                                    }
                                }
                            }
                            val resolver = contentResolver as ContentResolver
                            var okHttpClient = component.okHttpClient
                            if (okHttpClient is MemoizedSentinel) {
                                // One OkHttpClient is kept for the outer component, so all
                                // EntriesRepo instances share it.
                                synchronized(okHttpClient) {
                                    okHttpClient = component.okHttpClient
                                    if (okHttpClient is MemoizedSentinel) {
                                        okHttpClient = OkHttpClient()
                                        DoubleCheck.reentrantCheck(component.okHttpClient, okHttpClient)
                                        component.okHttpClient = okHttpClient
                                    }
                                }
                            }
                            val client = okHttpClient as OkHttpClient
                            var entriesDao = component.entriesDao
                            if (entriesDao is MemoizedSentinel) {
                                synchronized(entriesDao) {
                                    entriesDao = component.entriesDao
                                    if (entriesDao is MemoizedSentinel) {
                                        val db = component.satelliteDb()
                                        entriesDao = db.entriesDao()
                                        Objects.requireNonNull(
                                            entriesDao,
                                            "Cannot return null from a non-@Nullable @Provides method"
                                        )
                                        DoubleCheck.reentrantCheck(component.entriesDao, entriesDao)
                                        component.entriesDao = entriesDao
                                    }
                                }
                            }
                            // Joins the shared resolver, HTTP client and entries DAO.
                            val entriesRepo = EntriesRepo(resolver, client, entriesDao as EntriesDao)
                            // transmittersRepo() is called last, so the transmitters DAO and API
                            // are created only after the other shared objects.
                            SharedViewModel(
                                prefsManager,
                                sourcesRepo,
                                entriesRepo,
                                transmittersRepo()
                            ) as T
                        }
                        
                        else -> throw AssertionError(id)
                    }
                }
            }
        }
    }
}
