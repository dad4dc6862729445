/*
 * Wires the application's dependency graph as a chain of nested Hilt components. The singleton
 * component builds activity-retained components, which build activity and view-model components,
 * and each activity component builds fragment components. Singleton bindings sit in
 * DoubleCheck-wrapped providers whose integer ids pick a branch in SwitchingProvider.get, so each
 * object is built on first request and then reused. View-model providers are not wrapped, so they
 * build a fresh view model on each request. All shared state lives in the singleton's provider
 * fields, which every nested component reaches through its singletonC reference, and each builder
 * needs its required argument set before build.
 */
package com.ixrera.look4sat.presentation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.hardware.SensorManager
import android.location.LocationManager

import androidx.fragment.app.`Fragment$$ExternalSyntheticOutline0`
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room

import com.ixrera.look4sat.domain.IDataRepository
import com.ixrera.look4sat.domain.ILocationManager
import com.ixrera.look4sat.domain.ISatelliteManager
import com.ixrera.look4sat.domain.ISettingsManager
import com.ixrera.look4sat.domain.data.DataRepository
import com.ixrera.look4sat.domain.predict.SatelliteManager
import com.ixrera.look4sat.framework.OrientationManager
import com.ixrera.look4sat.framework.SettingsManager
import com.ixrera.look4sat.framework.data.FileDataSource
import com.ixrera.look4sat.framework.data.LocalDatabase
import com.ixrera.look4sat.framework.data.MIGRATION_1_2
import com.ixrera.look4sat.framework.data.LocalEntrySource
import com.ixrera.look4sat.framework.data.LocalRadioSource
import com.ixrera.look4sat.framework.data.RemoteDataSource
import com.ixrera.look4sat.presentation.entriesScreen.EntriesFragment
import com.ixrera.look4sat.presentation.entriesScreen.EntriesViewModel
import com.ixrera.look4sat.presentation.entriesScreen.ModesDialog
import com.ixrera.look4sat.presentation.mapScreen.MapFragment
import com.ixrera.look4sat.presentation.mapScreen.MapViewModel
import com.ixrera.look4sat.presentation.passesScreen.FilterDialog
import com.ixrera.look4sat.presentation.passesScreen.PassesFragment
import com.ixrera.look4sat.presentation.passesScreen.PassesViewModel
import com.ixrera.look4sat.presentation.radarScreen.RadarFragment
import com.ixrera.look4sat.presentation.radarScreen.RadarViewModel
import com.ixrera.look4sat.presentation.settingsScreen.LocatorDialog
import com.ixrera.look4sat.presentation.settingsScreen.PositionDialog
import com.ixrera.look4sat.presentation.settingsScreen.SettingsFragment
import com.ixrera.look4sat.presentation.settingsScreen.SettingsViewModel
import com.ixrera.look4sat.presentation.settingsScreen.SourcesDialog
import com.ixrera.look4sat.utility.DataParser
import com.ixrera.look4sat.utility.DataReporter

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.MapBuilder
import dagger.internal.Preconditions

import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Objects

import javax.inject.Provider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Root component, constructed with the application context module that supplies the context for
 * preferences, the database, system services and the location manager. The second constructor
 * argument is never read.
 */
class DaggerMainApplication_HiltComponents_SingletonC(
    val applicationContextModule: ApplicationContextModule,
    ia: DaggerMainApplication_HiltComponents_SingletonC_IA?
) : MainApplication_HiltComponents.SingletonC() {
    /**
     * Self reference handed to every SwitchingProvider and child component so they can reach the
     * singleton provider fields.
     */
    val singletonC: DaggerMainApplication_HiltComponents_SingletonC = this

    /**
     * Backs the concrete SettingsManager (id 1). provideSettingsManagerProvider (id 0) returns
     * this same instance, so ISettingsManager and SettingsManager resolve to one object.
     */
    lateinit var settingsManagerProvider: Provider<SettingsManager>

    lateinit var provideSharedPreferencesProvider: Provider<SharedPreferences>

    lateinit var provideSettingsManagerProvider: Provider<ISettingsManager>

    lateinit var provideDataRepositoryProvider: Provider<IDataRepository>

    lateinit var provideSatelliteManagerProvider: Provider<ISatelliteManager>

    lateinit var orientationManagerProvider: Provider<OrientationManager>

    lateinit var provideSensorManagerProvider: Provider<SensorManager>

    lateinit var provideDataReporterProvider: Provider<DataReporter>

    /**
     * System LocationManager service (id 10), fed into the concrete location manager at id 9.
     */
    lateinit var provideLocationManagerProvider: Provider<LocationManager>

    /**
     * Concrete location manager (id 9). provideLocationManagerProvider2 (id 8) returns this
     * instance as ILocationManager, so both types share one object.
     */
    lateinit var locationManagerProvider: Provider<com.ixrera.look4sat.framework.LocationManager>

    lateinit var provideLocationManagerProvider2: Provider<ILocationManager>

    /**
     * Every provider field is lateinit and read lazily by SwitchingProvider.get, so initialize
     * must finish before any get; calling it from init guarantees that.
     */
    init {
        initialize()
    }

    /**
     * Assignment order does not matter here, because each provider only stores an id and resolves
     * its dependencies at get time. DoubleCheck memoizes the first result, so
     * provideDataRepositoryProvider, for example, builds the Room database only once however many
     * view models ask for it.
     */
    private fun initialize() {
        settingsManagerProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 1
            )
        )
        provideSharedPreferencesProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 2
            )
        )
        provideSettingsManagerProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 0
            )
        )
        provideDataRepositoryProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 3
            )
        )
        provideSatelliteManagerProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 4
            )
        )
        orientationManagerProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 5
            )
        )
        provideSensorManagerProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 6
            )
        )
        provideDataReporterProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 7
            )
        )
        provideLocationManagerProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 10
            )
        )
        locationManagerProvider = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 9
            )
        )
        provideLocationManagerProvider2 = DoubleCheck.provider(
            SwitchingProvider(
                singletonC, 8
            )
        )
    }

    /**
     * An empty set supplies no value for this Hilt option, leaving its default behaviour in place.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return Collections.emptySet()
    }

    /**
     * Each call returns a new builder, and each build from it yields a new retained component with
     * its own lifecycle.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return ActivityRetainedCBuilder(singletonC, null)
    }

    /**
     * No fields are set on the application.
     */
    override fun injectMainApplication(mainApplication: MainApplication) {}

    /**
     * Builds one ActivityCImpl per activity, tied to the retained component that created this
     * builder. activity() must be called before build().
     */
    class ActivityCBuilder(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        ia: ActivityCBuilder_IA?
    ) : ActivityComponentBuilder {
        var activity: Activity? = null

        /**
         * A null activity is rejected here, before build is reached.
         */
        override fun activity(activity: Activity): ActivityComponentBuilder {
            this.activity = Preconditions.checkNotNull(activity)
            return this
        }

        /**
         * checkBuilderRequirement throws IllegalStateException if activity() was never called, so
         * the cast that follows cannot meet null.
         */
        override fun build(): ActivityComponent {
            Preconditions.checkBuilderRequirement(activity, Activity::class.java)
            return ActivityCImpl(
                singletonC,
                activityRetainedCImpl,
                activity as Activity
            ) as ActivityComponent
        }
    }

    /**
     * Activity-level component. The activity argument is not stored; the component only hands out
     * fragment builders and the view-model factory inputs.
     */
    class ActivityCImpl(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        activity: Activity
    ) : MainApplication_HiltComponents.ActivityC() {
        val activityCImpl: ActivityCImpl = this

        /**
         * MainActivity has no fields set by this component.
         */
        override fun injectMainActivity(mainActivity: MainActivity) {}

        /**
         * Fragment components keep references to this activity component and its retained
         * component, so fragments in one activity reach the same singleton providers.
         */
        override fun fragmentComponentBuilder(): FragmentComponentBuilder {
            return FragmentCBuilder(
                singletonC,
                activityRetainedCImpl,
                activityCImpl,
                null
            )
        }

        /**
         * Builds, on every call, the inputs for Hilt's default view-model factory: the
         * Application, the set of view-model class names it may create, and a builder for the
         * view-model component. requireNonNull throws with the given message if no Application can
         * be obtained from the module's context.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
            val application: Application = Objects.requireNonNull(
                Contexts.getApplication(
                    ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
                ),
                "Cannot return null from a non-@Nullable @Provides method"
            )
            // Keys of all Hilt view models available to this activity
            val list = ArrayList<String>(5)
            // Full class names act as keys and must match the keys put into getHiltViewModelMap.
            // Renaming or moving a view model class means changing both strings together.
            list.add("com.ixrera.look4sat.presentation.entriesScreen.EntriesViewModel")
            list.add("com.ixrera.look4sat.presentation.mapScreen.MapViewModel")
            list.add("com.ixrera.look4sat.presentation.passesScreen.PassesViewModel")
            list.add("com.ixrera.look4sat.presentation.radarScreen.RadarViewModel")
            list.add("com.ixrera.look4sat.presentation.settingsScreen.SettingsViewModel")
            // With five entries the last branch runs, copying the list into a HashSet and wrapping
            // it read-only. The first two branches matter only if the list size changes.
            val set: Set<String> = if (list.isEmpty()) {
                Collections.emptySet()
            } else if (list.size == 1) {
                Collections.singleton(list[0])
            } else {
                Collections.unmodifiableSet(HashSet(list))
            }
            // The builder is bound to this activity's retained component, so view-model components
            // created through it sit under that retained scope.
            return DefaultViewModelFactories.InternalFactoryFactory(
                application, set,
                ViewModelCBuilder(
                    singletonC,
                    activityRetainedCImpl,
                    null
                )
            )
        }
    }

    /**
     * Creates a FragmentCImpl for one fragment; fragment() must be called before build().
     */
    class FragmentCBuilder(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        val activityCImpl: ActivityCImpl,
        outline: `Fragment$$ExternalSyntheticOutline0`?
    ) : FragmentComponentBuilder {
        var fragment: Fragment? = null

        /**
         * A null is stored as given. The check happens in build(), which then throws
         * IllegalStateException.
         */
        override fun fragment(fragment: Fragment?): FragmentComponentBuilder {
            this.fragment = fragment
            return this
        }

        override fun build(): FragmentComponent {
            Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
            return FragmentCImpl(
                singletonC,
                activityRetainedCImpl,
                activityCImpl,
                fragment as Fragment
            ) as FragmentComponent
        }
    }

    /**
     * Sets fields on the dialogs shown in this activity, using singleton providers only.
     */
    class FragmentCImpl(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
        activityRetainedCImpl: ActivityRetainedCImpl,
        val activityCImpl: ActivityCImpl,
        fragment: Fragment
    ) : MainApplication_HiltComponents.FragmentC() {
        /**
         * Each dialog receives the singleton settings manager, so dialogs and view models read and
         * write one shared instance.
         */
        override fun injectFilterDialog(filterDialog: FilterDialog) {
            filterDialog.preferences = singletonC.provideSettingsManagerProvider.get()
        }

        override fun injectModesDialog(modesDialog: ModesDialog) {
            modesDialog.preferences = singletonC.provideSettingsManagerProvider.get()
        }

        override fun injectSourcesDialog(sourcesDialog: SourcesDialog) {
            sourcesDialog.settings = singletonC.provideSettingsManagerProvider.get()
        }

        override fun injectLocatorDialog(locatorDialog: LocatorDialog) {
            locatorDialog.preferences = singletonC.provideSettingsManagerProvider.get()
        }

        override fun injectPositionDialog(positionDialog: PositionDialog) {
            positionDialog.preferences = singletonC.provideSettingsManagerProvider.get()
        }

        /**
         * The five screen fragments have no fields set by this component.
         */
        override fun injectEntriesFragment(entriesFragment: EntriesFragment) {}

        override fun injectMapFragment(mapFragment: MapFragment) {}

        override fun injectPassesFragment(passesFragment: PassesFragment) {}

        override fun injectRadarFragment(radarFragment: RadarFragment) {}

        override fun injectSettingsFragment(settingsFragment: SettingsFragment) {}

        /**
         * Delegates to the owning activity, so fragment-requested view models use the same key set
         * and retained component.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
            return activityCImpl.getHiltInternalFactoryFactory()
        }
    }

    /**
     * Builds retained components without needing any input.
     */
    class ActivityRetainedCBuilder(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
        ia: ActivityRetainedCBuilder_IA?
    ) : ActivityRetainedComponentBuilder {
        override fun build(): ActivityRetainedComponent {
            return ActivityRetainedCImpl(singletonC, null) as ActivityRetainedComponent
        }
    }

    /**
     * Activity-retained component holding the lifecycle object and handing out activity builders.
     * Its activity components all share this one instance.
     */
    class ActivityRetainedCImpl(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
        ia: ActivityRetainedCImpl_IA?
    ) : MainApplication_HiltComponents.ActivityRetainedC() {
        val activityRetainedCImpl: ActivityRetainedCImpl = this

        /**
         * Memoized by DoubleCheck, so getActivityRetainedLifecycle returns the same object for the
         * life of this component.
         */
        lateinit var lifecycleProvider: Provider<ActivityRetainedLifecycle>

        init {
            initialize()
        }

        private fun initialize() {
            this.lifecycleProvider = DoubleCheck.provider(
                SwitchingProvider(
                    singletonC, this, 0
                )
            )
        }

        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
            return lifecycleProvider.get()
        }

        override fun activityComponentBuilder(): ActivityComponentBuilder {
            return ActivityCBuilder(singletonC, activityRetainedCImpl, null)
        }

        /**
         * Ignores its id and makes a fresh ActivityRetainedComponentManager.Lifecycle on each get.
         * The DoubleCheck wrapper in initialize is what keeps it to one per component.
         */
        class SwitchingProvider<T>(
            singletonC: DaggerMainApplication_HiltComponents_SingletonC,
            activityRetainedCImpl: ActivityRetainedCImpl,
            id: Int
        ) : Provider<T> {
            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                return ActivityRetainedComponentManager.Lifecycle() as T
            }
        }
    }

    /**
     * Collects the SavedStateHandle supplied when a view model is requested; savedStateHandle()
     * must be called before build().
     */
    class ViewModelCBuilder(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        ia: ViewModelCBuilder_IA?
    ) : ViewModelComponentBuilder {
        var savedStateHandle: SavedStateHandle? = null

        /**
         * Rejects null immediately with an exception.
         */
        override fun savedStateHandle(handle: SavedStateHandle?): ViewModelComponentBuilder {
            this.savedStateHandle = Preconditions.checkNotNull(handle)
            return this
        }

        override fun build(): ViewModelComponent {
            Preconditions.checkBuilderRequirement(
                savedStateHandle, SavedStateHandle::class.java
            )
            return ViewModelCImpl(
                singletonC,
                activityRetainedCImpl,
                savedStateHandle as SavedStateHandle,
                null
            ) as ViewModelComponent
        }
    }

    /**
     * Per-view-model component. The handle it receives is passed to none of the five view models,
     * which take only singleton dependencies.
     */
    class ViewModelCImpl(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        savedStateHandle: SavedStateHandle,
        ia: ViewModelCImpl_IA?
    ) : MainApplication_HiltComponents.ViewModelC() {
        val viewModelCImpl: ViewModelCImpl = this

        /**
         * These five providers are plain SwitchingProviders without DoubleCheck, so each get
         * constructs a new view model. Keeping one instance per screen is left to the ViewModel
         * store that requests it.
         */
        lateinit var entriesViewModelProvider: Provider<EntriesViewModel>

        lateinit var mapViewModelProvider: Provider<MapViewModel>

        lateinit var passesViewModelProvider: Provider<PassesViewModel>

        lateinit var radarViewModelProvider: Provider<RadarViewModel>

        lateinit var settingsViewModelProvider: Provider<SettingsViewModel>

        init {
            initialize()
        }

        private fun initialize() {
            this.entriesViewModelProvider = SwitchingProvider(
                singletonC, activityRetainedCImpl, viewModelCImpl, 0
            )
            this.mapViewModelProvider = SwitchingProvider(
                singletonC, activityRetainedCImpl, viewModelCImpl, 1
            )
            this.passesViewModelProvider = SwitchingProvider(
                singletonC, activityRetainedCImpl, viewModelCImpl, 2
            )
            this.radarViewModelProvider = SwitchingProvider(
                singletonC, activityRetainedCImpl, viewModelCImpl, 3
            )
            this.settingsViewModelProvider = SwitchingProvider(
                singletonC, activityRetainedCImpl, viewModelCImpl, 4
            )
        }

        /**
         * Maps each class name from the activity's key set to its provider. The unchecked cast
         * widens each provider's type so all five fit in one map.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
            return MapBuilder.newMapBuilder<String, Provider<ViewModel>>(5).put(
                "com.ixrera.look4sat.presentation.entriesScreen.EntriesViewModel",
                entriesViewModelProvider as Provider<ViewModel>
            )
                .put(
                    "com.ixrera.look4sat.presentation.mapScreen.MapViewModel",
                    mapViewModelProvider as Provider<ViewModel>
                )
                .put(
                    "com.ixrera.look4sat.presentation.passesScreen.PassesViewModel",
                    passesViewModelProvider as Provider<ViewModel>
                )
                .put(
                    "com.ixrera.look4sat.presentation.radarScreen.RadarViewModel",
                    radarViewModelProvider as Provider<ViewModel>
                )
                .put(
                    "com.ixrera.look4sat.presentation.settingsScreen.SettingsViewModel",
                    settingsViewModelProvider as Provider<ViewModel>
                )
                .build()
        }

        /**
         * Chooses which view model to build by an id from 0 to 4, matching the order in
         * initialize. Dependencies are pulled from the singleton providers at call time, not at
         * construction.
         */
        class SwitchingProvider<T>(
            val singletonC: DaggerMainApplication_HiltComponents_SingletonC,
            activityRetainedCImpl: ActivityRetainedCImpl,
            viewModelCImpl: ViewModelCImpl,
            val id: Int
        ) : Provider<T> {
            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                val result: Any?
                when (id) {
                    // Example: id 0 asks provideDataRepositoryProvider, which on first use builds
                    // the Room database and DataRepository. Every later view model then reuses
                    // that repository.
                    0 -> result =
                        EntriesViewModel(singletonC.provideDataRepositoryProvider.get(), singletonC.provideSettingsManagerProvider.get()) as T

                    1 -> result =
                        MapViewModel(singletonC.provideSatelliteManagerProvider.get(), singletonC.provideDataRepositoryProvider.get(), singletonC.provideSettingsManagerProvider.get()) as T

                    2 -> result =
                        PassesViewModel(singletonC.provideSatelliteManagerProvider.get(), singletonC.provideDataRepositoryProvider.get(), singletonC.provideSettingsManagerProvider.get()) as T

                    // The radar view model is the only one that also takes the orientation manager
                    // and the data reporter singletons.
                    3 -> result =
                        RadarViewModel(
                            singletonC.orientationManagerProvider.get(), singletonC.provideDataReporterProvider.get(),
                            singletonC.provideSatelliteManagerProvider.get(), singletonC.provideDataRepositoryProvider.get(),
                            singletonC.provideSettingsManagerProvider.get()
                        ) as T

                    // Takes the location manager through id 8, which is the same object as the
                    // concrete one at id 9.
                    4 -> result =
                        SettingsViewModel(singletonC.provideLocationManagerProvider2.get(), singletonC.provideDataRepositoryProvider.get(), singletonC.provideSettingsManagerProvider.get()) as T

                    else -> throw AssertionError(id)
                }
                // Ids outside 0 to 4 have already thrown AssertionError. Since ids come only from
                // initialize, adding a provider there needs a matching branch here.
                return result as T
            }
        }
    }

    /**
     * The constructors shown that take these types are always given null and never read the
     * argument.
     */
    class ActivityRetainedCImpl_IA

    class ActivityRetainedCBuilder_IA

    class ActivityCBuilder_IA

    class ViewModelCImpl_IA

    class ViewModelCBuilder_IA

    // Creates the singleton-scoped binding selected by id
    class SwitchingProvider<T>(
        val singletonC: DaggerMainApplication_HiltComponents_SingletonC, val id: Int
    ) : Provider<T> {
        /**
         * The ids match initialize: 0 and 8 forward to other providers so that interface and
         * concrete types share one object, while the others construct their value. Each id is
         * wrapped by exactly one DoubleCheck, so each branch runs at most once.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            val result: Any?
            when (id) {
                // Interface binding for settings; returns the concrete SettingsManager from id 1.
                0 -> result =
                    singletonC.settingsManagerProvider.get() as T

                // Trace: a request for ISettingsManager goes to id 0, then id 1, then id 2, which
                // opens the "default" preferences file. All three results are then cached, so
                // later requests return the same SettingsManager.
                1 -> result =
                    SettingsManager(singletonC.provideSharedPreferencesProvider.get()) as T

                // Private mode limits the preferences file to this app.
                2 -> result =
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        singletonC.applicationContextModule
                    ).getSharedPreferences("default", Context.MODE_PRIVATE) as T

                3 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                        singletonC.applicationContextModule
                    )
                    // Both DAOs below come from this one database instance, which is built with
                    // MIGRATION_1_2 registered.
                    val database = Room.databaseBuilder(context, LocalDatabase::class.java, "Look4SatDb")
                        .addMigrations(MIGRATION_1_2)
                        .build()
                    // The repository gets its own scope with SupervisorJob on Dispatchers.Default,
                    // so a failing child coroutine does not cancel its siblings. Parsing is given
                    // Default, while the file source and RemoteDataSource are given IO.
                    result =
                        DataRepository(
                            DataParser(Dispatchers.Default), FileDataSource(
                                context.contentResolver, Dispatchers.IO
                            ), LocalEntrySource(
                                database.entriesDao()
                            ), LocalRadioSource(
                                database.radiosDao()
                            ), RemoteDataSource(Dispatchers.IO),
                            CoroutineScope(SupervisorJob() + Dispatchers.Default)
                        ) as T
                }

                // Takes only a dispatcher and no other singleton.
                4 -> result =
                    SatelliteManager(Dispatchers.Default) as T
                5 -> result =
                    OrientationManager(singletonC.provideSensorManagerProvider.get()) as T
                // getSystemService returns a nullable value, so the cast to SensorManager throws
                // if the service is absent, and nothing is cached in that case.
                6 -> result =
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        singletonC.applicationContextModule
                    ).getSystemService(Context.SENSOR_SERVICE) as SensorManager as T

                // DataReporter gets its own scope on Dispatchers.IO, separate from the
                // repository's scope.
                7 -> result =
                    DataReporter(CoroutineScope(Dispatchers.IO)) as T

                8 -> result =
                    singletonC.locationManagerProvider.get() as T

                // Takes the application context, the system LocationManager from id 10 and the
                // settings manager from id 0, so location code and the dialogs share one settings
                // object.
                9 -> result =
                    com.ixrera.look4sat.framework.LocationManager(
                        ApplicationContextModule_ProvideContextFactory.provideContext(
                            singletonC.applicationContextModule
                        ), singletonC.provideLocationManagerProvider.get(), singletonC.provideSettingsManagerProvider.get()
                    ) as T

                // As with id 6, an absent service makes the cast throw before anything is cached.
                10 -> result =
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        singletonC.applicationContextModule
                    ).getSystemService(Context.LOCATION_SERVICE) as LocationManager as T

                else -> throw AssertionError(id)
            }
            // Unknown ids have already thrown AssertionError, so only a value from the branches
            // above reaches this cast.
            return result as T
        }
    }
}
