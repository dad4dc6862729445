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
public final class TimePickerViewModel extends ViewModel {

    public final SatelliteRepository repository;
    public final AppState settings;
    public final LazyListState ticker;
    public final MutableStateFlow<PassesUiState> stateFlow;
    public final MutableStateFlow<PassesUiState> uiState;

    public TimePickerViewModel(SatelliteRepository repository, AppState settings) {
        this.repository = repository;
        this.settings = settings;

        this.ticker = new LazyListState(0, 0);

        // These values are read once here. The constructor itself does not follow later changes to
        // the settings' data or filter.
        MutableStateFlow<DataSettings> settingsState = settings.getDataState();
        boolean settingEnabled = settingsState.getValue().getUseUtc();
        MutableStateFlow<PassFilter> optionsState = settings.getCurrentFilter();
        int theme = optionsState.getValue().getHoursAhead();
        double offsetX = optionsState.getValue().getMinElevation();
        double offsetY = settings.getLocation().getValue().latitude;
        double twilightAngle = settings.getLocation().getValue().longitude;
        int twilightWidth = optionsState.getValue().getAosStartMinute();
        int twilightIntensity = optionsState.getValue().getAosEndMinute();
        boolean isNightModeEnabled = optionsState.getValue().getAosInvert();
        boolean isVerticalMirrored = optionsState.getValue().getShowDeepSpace();
        List entries = settings.getEntries().getValue();
        boolean settingVisible = settingsState.getValue().getKeepScreenOn();
        Map defaultValue = MapsKt.emptyMap();
        // Starts with clock text "00:00:00", and both positions that take a default hold the same
        // empty map.
        this.stateFlow = StateFlowKt.MutableStateFlow(
                new PassesUiState(
                        false,
                        false,
                        true,
                        settingEnabled,
                        ticker,
                        "00:00:00",
                        true,
                        theme,
                        offsetX,
                        offsetY,
                        twilightAngle,
                        twilightWidth,
                        twilightIntensity,
                        isNightModeEnabled,
                        isVerticalMirrored,
                        entries,
                        CollectionsKt.emptyList(),
                        defaultValue,
                        settingVisible,
                        defaultValue,
                        null));
        // uiState is the same object as stateFlow.
        this.uiState = this.stateFlow;

        // Four coroutines start on this view model's scope. StateCollectLambda receives selectors
        // 0, 1 and 2.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollectLambda(this, null, (byte) 0));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollectLambda(this, null, (byte) 1));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollectLambda(this, null, (byte) 2));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendBlock((byte) 24, null, this));
    }

    /**
     * A new formatter is returned on each call because SimpleDateFormat is not thread-safe. The
     * caller's time zone is applied before returning.
     */
    public static SimpleDateFormat createDateFormat(TimeZone timeZone) {
        Locale locale = Locale.getDefault();
        // only Chinese gets its own pattern; everything else falls back to English
        if (!Intrinsics.areEqual(locale.getLanguage(), Locale.CHINESE.getLanguage())) {
            locale = Locale.ENGLISH;
        }
        // Any non-Chinese default locale falls back to English, giving abbreviated weekday,
        // two-digit day, abbreviated month and four-digit year.
        String pattern = Intrinsics.areEqual(locale.getLanguage(), Locale.CHINESE.getLanguage()) ? "yyyy'年'M'月'd'日' EEEE" : "EEE, dd MMM yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat;
    }
}
