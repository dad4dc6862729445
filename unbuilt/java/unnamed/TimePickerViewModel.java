package unnamed;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen state is built once from uiState and then changed only through the coroutines started in
 * the constructor.
 */
public final class TimePickerViewModel extends m93 {

    public final g62 parent;
    public final jk2 uiState;
    public final lp1 ticker;
    public final is2 stateFlow;
    public final is2 currentState;

    public TimePickerViewModel(g62 parent, jk2 uiState) {
        this.parent = parent;
        this.uiState = uiState;

        this.ticker = et.r();

        // These values are read once here. The constructor itself does not follow later changes to
        // uiState.v or uiState.j.
        is2 settingsState = uiState.v;
        boolean settingEnabled = ((pp1) settingsState.getValue()).d;
        is2 optionsState = uiState.j;
        int theme = ((bu1) optionsState.getValue()).b;
        double offsetX = ((bu1) optionsState.getValue()).c;
        double offsetY = ((pp1) settingsState.getValue()).j;
        double twilightAngle = ((pp1) settingsState.getValue()).k;
        int twilightWidth = ((bu1) optionsState.getValue()).d;
        int twilightIntensity = ((bu1) optionsState.getValue()).e;
        boolean isNightModeEnabled = ((bu1) optionsState.getValue()).f;
        boolean isVerticalMirrored = ((bu1) optionsState.getValue()).a;
        List entries = (List) uiState.h.getValue();
        boolean settingVisible = ((pp1) settingsState.getValue()).h;
        xa0 defaultValue = xa0.g;
        // Starts with clock text "00:00:00", and both positions that take a default hold the same
        // xa0.g instance.
        this.stateFlow = pj0.j(
                new cu1(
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
                        wa0.g,
                        defaultValue,
                        settingVisible,
                        defaultValue,
                        null));
        // currentState is the same object as stateFlow.
        this.currentState = this.stateFlow;

        // Four coroutines start on this view model's scope. du1 receives selectors 0, 1 and 2.
        kj.F(xb1.y(this), null, new du1(this, null, (byte) 0), 3);
        kj.F(xb1.y(this), null, new du1(this, null, (byte) 1), 3);
        kj.F(xb1.y(this), null, new du1(this, null, (byte) 2), 3);
        kj.F(xb1.y(this), null, new f((byte) 24, null, this), 3);
    }

    /**
     * A new formatter is returned on each call because SimpleDateFormat is not thread-safe. The
     * caller's time zone is applied before returning.
     */
    public static SimpleDateFormat createDateFormat(TimeZone timeZone) {
        Locale locale = Locale.getDefault();
        // only Chinese gets its own pattern; everything else falls back to English
        if (!ju0.n(locale.getLanguage(), Locale.CHINESE.getLanguage())) {
            locale = Locale.ENGLISH;
        }
        // Any non-Chinese default locale falls back to English, giving abbreviated weekday,
        // two-digit day, abbreviated month and four-digit year.
        String pattern = ju0.n(locale.getLanguage(), Locale.CHINESE.getLanguage()) ? "yyyy'年'M'月'd'日' EEEE" : "EEE, dd MMM yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat;
    }
}
