/*
 * Holds the Passes screen's state in one MutableStateFlow and starts the work that keeps it
 * current. The constructor reads the current display settings, filter, location and selection into
 * an initial PassesUiState marked as loading. It then launches three PassesStartJob variants and a
 * SuspendBlock on viewModelScope. Those jobs follow the selection and display settings and refresh
 * the catalog, and the screen and they share uiState. createDateFormat is a separate static helper
 * that builds locale-aware day-and-date formatters.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.TimeZone;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Screen state is built once from uiState and then changed only through the coroutines started in
 * the constructor.
 */
public final class PassesViewModel extends ViewModel {

    public final SatelliteRepository repository;
    public final AppState settings;
    /**
     * Created once per view model and placed into the state, so the list's scroll position lasts
     * as long as the view model rather than one composition.
     */
    public final LazyListState listState;
    public final MutableStateFlow<PassesUiState> stateFlow;
    public final MutableStateFlow<PassesUiState> uiState;

    /**
     * The jobs launched at the end read repository, settings and uiState, so every field must be
     * set before those launches.
     */
    public PassesViewModel(SatelliteRepository repository, AppState settings) {
        this.repository = repository;
        this.settings = settings;

        // Starts at the first item with no scroll offset.
        this.listState = new LazyListState(0, 0);

        // These values are read once here. The constructor itself does not follow later changes to
        // the settings' data or filter.
        MutableStateFlow<DataSettings> dataState = settings.getDataState();
        boolean useUtc = dataState.getValue().getUseUtc();
        MutableStateFlow<PassFilter> filter = settings.getCurrentFilter();
        int hoursAhead = filter.getValue().getHoursAhead();
        double minElevation = filter.getValue().getMinElevation();
        double latitude = settings.getLocation().getValue().latitude;
        double longitude = settings.getLocation().getValue().longitude;
        int aosStartMinute = filter.getValue().getAosStartMinute();
        int aosEndMinute = filter.getValue().getAosEndMinute();
        boolean aosInvert = filter.getValue().getAosInvert();
        boolean showDeepSpace = filter.getValue().getShowDeepSpace();
        List selection = settings.getSelection().getValue();
        boolean keepScreenOn = dataState.getValue().getKeepScreenOn();
        Map defaultValue = MapsKt.emptyMap();
        // Starts with clock text "00:00:00", and both positions that take a default hold the same
        // empty map.
        this.stateFlow = StateFlowKt.MutableStateFlow(
                new PassesUiState(
                        false,
                        false,
                        true,
                        useUtc,
                        listState,
                        "00:00:00",
                        true,
                        hoursAhead,
                        minElevation,
                        latitude,
                        longitude,
                        aosStartMinute,
                        aosEndMinute,
                        aosInvert,
                        showDeepSpace,
                        selection,
                        CollectionsKt.emptyList(),
                        defaultValue,
                        keepScreenOn,
                        defaultValue,
                        null));
        // uiState is the same object as stateFlow.
        this.uiState = this.stateFlow;

        // Four coroutines start on this view model's scope. PassesStartJob receives selectors
        // 0, 1 and 2.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PassesStartJob(this, null, (byte) 0));
        // Each launch is an independent child of viewModelScope; none waits for another, and all
        // are cancelled together when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PassesStartJob(this, null, (byte) 1));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PassesStartJob(this, null, (byte) 2));
        // SuspendBlock takes its arguments in a different order from PassesStartJob: the selector
        // first, then the continuation, then the owner.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendBlock((byte) 24, null, this));
    }

    /**
     * A new formatter is returned on each call because SimpleDateFormat is not thread-safe. The
     * caller's time zone is applied before returning.
     */
    public static SimpleDateFormat createDateFormat(TimeZone timeZone) {
        // The default locale is read on every call, so a locale change applies to formatters
        // created afterwards. Only the language is compared, so any Chinese country variant keeps
        // its own locale.
        Locale locale = Locale.getDefault();
        // only Chinese gets its own pattern; everything else falls back to English
        if (!Intrinsics.areEqual(locale.getLanguage(), Locale.CHINESE.getLanguage())) {
            // From here on the locale is either Chinese or English, so weekday and month names
            // follow the same choice as the pattern.
            locale = Locale.ENGLISH;
        }
        // Any non-Chinese default locale falls back to English, giving abbreviated weekday,
        // two-digit day, abbreviated month and four-digit year.
        String pattern = Intrinsics.areEqual(locale.getLanguage(), Locale.CHINESE.getLanguage()) ? "yyyy'年'M'月'd'日' EEEE" : "EEE, dd MMM yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        // The caller's zone replaces the default zone the formatter was created with, so a UTC
        // zone gives dates that match UTC times.
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat;
    }
}
