/*
 * Routes callbacks to view models: kind 3 hands a map event to MapViewModel.handleEvent, and kind
 * 11 handles a settings intent against a SettingsViewModel and its AppState. For settings, an
 * intent writes preferences and publishes a matching value to one of AppState's state flows,
 * starts or reads a location fix, calls a view model action, or shows a toast. Outcome messages
 * for locating, typed coordinates, grid input and message clearing are published by rebuilding
 * SettingsUiState in a compare-and-set loop on the view model's state flow, so concurrent writers
 * retry instead of overwriting each other.
 */
package unnamed;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrera.look4sat.R;

import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Dispatcher whose branch is picked by kind; receiver is the bound object, and each branch casts it
 * and the argument to the types that branch needs.
 */
public final class ActionHandler extends FunctionReferenceImpl implements Function1 {
    public final byte kind;

    /**
     * kind picks the branch of invoke: 3 and 11 have their own case, and any other value returns
     * Unit.
     */
    public ActionHandler(int length, Object object, Class kclass, String name, String signature, int id, byte kind) {
        super(length, object, kclass, name, signature, id);
        this.kind = kind;
    }

    /**
     * Returns Unit, or null for an intent that kind 11 does not handle.
     */
    @Override
    public final Object invoke(Object _args) {
        // Reused below as the flag for whether the secondary provider exists; it starts false so a
        // provider that can't be confirmed counts as absent.
        boolean found = false;
        // Unit by default; only the unmatched-intent branch of kind 11 replaces it with null.
        Unit result = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (kind) {
            case 3: {
                MapEvent event = (MapEvent) _args;
                // Calling getClass on the argument throws NullPointerException for a null event
                // before the view model sees it.
                event.getClass();
                ((MapViewModel) receiver).handleEvent(event);
                return result;
            }
            case 11: {
                SettingsIntent intent = (SettingsIntent) _args;
                intent.getClass();
                SettingsViewModel setup = (SettingsViewModel) receiver;
                // Read once here; every message update below goes through this same flow instance.
                MutableStateFlow stateFlow3 = setup.getState();
                AppState settings = setup.getSettings();
                if (intent.equals(Locate.INSTANCE)) {
                    String fallbackProvider = settings.getFallbackProvider();
                    LocationManager locationManager = settings.getLocationManager();
                    String secondaryProvider = settings.getSecondaryProvider();
                    String preferredProvider = settings.getPreferredProvider();
                    int sdk = Build.VERSION.SDK_INT;
                    boolean located;
                    // From Android P the single isLocationEnabled switch decides; on older
                    // versions location counts as off only when both the network and GPS providers
                    // are disabled.
                    if (sdk >= Build.VERSION_CODES.P ? !locationManager.isLocationEnabled() : !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        located = false;
                    } else {
                        try {
                            boolean hasPreferred;
                            // From Android S hasProvider answers directly; older versions first
                            // check the getAllProviders list and then fall back to getProvider.
                            if (sdk >= Build.VERSION_CODES.S) {
                                hasPreferred = locationManager.hasProvider(preferredProvider);
                            } else if (!locationManager.getAllProviders().contains(preferredProvider)) {
                                try {
                                    if (locationManager.getProvider(preferredProvider) != null) {
                                        hasPreferred = true;
                                    } else {
                                        hasPreferred = false;
                                    }
                                } catch (SecurityException e) {
                                    hasPreferred = false;
                                }
                            } else {
                                hasPreferred = true;
                            }
                            // Same three-step probe as for the preferred provider, applied to the
                            // secondary one; the catch leaves found false.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                found = locationManager.hasProvider(secondaryProvider);
                            } else if (!locationManager.getAllProviders().contains(secondaryProvider)) {
                                try {
                                    if (locationManager.getProvider(secondaryProvider) != null) {
                                        found = true;
                                    }
                                } catch (SecurityException e) {
                                }
                            } else {
                                found = true;
                            }
                            // Priority order: preferred if present, else secondary if present,
                            // else fallback, so the request always names some provider.
                            String locationReq = hasPreferred ? preferredProvider : found ? secondaryProvider : fallbackProvider;
                            // The last known fix is read from the fallback provider, whichever
                            // provider the request would use.
                            Location location = locationManager.getLastKnownLocation(fallbackProvider);
                            // A fix at most 600000 ms old (ten minutes) is applied at once; for
                            // example a fix taken 11 minutes ago is ignored and fresh updates are
                            // requested instead.
                            if (location != null && System.currentTimeMillis() - location.getTime() <= 600000) {
                                settings.setPosition(location.getLatitude(), location.getLongitude(), location.getAltitude());
                            } else {
                                String str2 = "Requesting location for " + locationReq + " provider";
                                System.out.println((Object) str2);
                                // Minimum time 0 and distance 0.0 ask for updates as soon as
                                // available, with AppState itself as the listener.
                                locationManager.requestLocationUpdates(locationReq, 0, 0.0f, settings);
                            }
                        } catch (SecurityException e) {
                            String str3 = "No permissions were given - " + e;
                            System.out.println((Object) str3);
                        }
                        // Set once the enabled check has passed, including when a
                        // SecurityException was caught above, so only a disabled location service
                        // yields the GPS error message.
                        located = true;
                    }
                    // Success or GPS error string id, picked by whether location services were
                    // enabled.
                    int messageId = located ? R.string.prefs_loc_success : R.string.prefs_loc_gps_error;
                    Object next;
                    Object uiState;
                    // Reads the current state, builds a copy with the new message, and retries if
                    // another writer changed the flow in between.
                    do {
                        uiState = stateFlow3.getValue();
                        SettingsUiState locateUiState = (SettingsUiState) uiState;
                        // The located flag and chosen string id are passed into the message copy
                        // alongside its existing contents.
                        Message nextState = Message.copy(locateUiState.getMessage(), located, null, messageId, 2);
                        next = SettingsUiState.copy(locateUiState, nextState, null, null, null, null, null, null, 126);
                    } while (!stateFlow3.compareAndSet(uiState, next));
                } else if (intent instanceof Coords) {
                    Coords coords = (Coords) intent;
                    double argLatitude = coords.latitude;
                    double argLongitude = coords.longitude;
                    // setPosition reports whether the typed coordinates were accepted; altitude is
                    // fixed at 0.0 for manual entry.
                    boolean valid = setup.getSettings().setPosition(argLatitude, argLongitude, 0.0d);
                    // Rejected input shows the input error string instead of success.
                    int messageId = valid ? R.string.prefs_loc_success : R.string.prefs_loc_input_error;
                    Object next;
                    Object uiState;
                    do {
                        uiState = stateFlow3.getValue();
                        SettingsUiState coordUiState = (SettingsUiState) uiState;
                        Message coordsState = Message.copy(coordUiState.getMessage(), valid, null, messageId, 2);
                        next = SettingsUiState.copy(coordUiState, coordsState, null, null, null, null, null, null, 126);
                    } while (!stateFlow3.compareAndSet(uiState, next));
                } else if (intent instanceof Grid) {
                    String qth = ((Grid) intent).locator;
                    settings.getClass();
                    // Only the first six characters are checked and converted, so a longer locator
                    // such as eight characters still parses from its first six.
                    String substring = StringsKt.take(qth, 6);
                    // Requires two field letters A to X, two digits and two subsquare letters A to
                    // X, in either case.
                    Pattern compile = Pattern.compile("[a-xA-X][a-xA-X]\\d\\d[a-xA-X][a-xA-X]");
                    compile.getClass();
                    SavedLocation coordinate;
                    // A non-matching string leaves coordinate null, which becomes the grid error
                    // message below.
                    if (!compile.matcher(substring).matches()) {
                        coordinate = null;
                    } else {
                        // Maidenhead locator: field, square and subsquare, taken at the subsquare's centre
                        int lonField = (Character.toUpperCase(substring.charAt(0)) - 65) * 20;
                        int latField = (Character.toUpperCase(substring.charAt(1)) - 65) * 10;
                        // Each square digit covers 2 degrees of longitude but only 1 of latitude.
                        int lonSquare = Integer.parseInt(String.valueOf(substring.charAt(2))) * 2;
                        int latSquare = Integer.parseInt(String.valueOf(substring.charAt(3)));
                        int lonSubsquare = Character.toLowerCase(substring.charAt(4)) - 97;
                        int latSubsquare = Character.toLowerCase(substring.charAt(5)) - 97;
                        // Subsquares are 1/12 degree of longitude and 1/24 of latitude, and the
                        // added constants are half those widths. For JO65ha: lon = 180 + 12 +
                        // (7/12 + 0.041667 - 180) = 12.625, and lat = 140 + 5 + (0 + 0.020833 -
                        // 90) = 55.0208 after rounding to 4 places.
                        double longitude = Formatter.INSTANCE.round(lonField + lonSquare + (lonSubsquare / 12.0 + 0.041666666666666664 - 180.0), 4);
                        double latitude = Formatter.INSTANCE.round(latField + latSquare + (latSubsquare / 24.0 + 0.020833333333333332 - 90.0), 4);
                        coordinate = new SavedLocation(latitude, longitude);
                    }
                    boolean valid;
                    if (coordinate == null) {
                        valid = false;
                    } else {
                        // The raw locator text, not only its first six characters, is stored with
                        // the derived position.
                        settings.setQthPosition(coordinate.latitude, coordinate.longitude, 0.0d, qth);
                        valid = true;
                    }
                    // Grid error string when the locator didn't match, success otherwise.
                    int qthMessage = valid ? R.string.prefs_loc_success : R.string.prefs_loc_qth_error;
                    Object next;
                    Object uiState;
                    do {
                        uiState = stateFlow3.getValue();
                        SettingsUiState qthUiState = (SettingsUiState) uiState;
                        Message nextState = Message.copy(qthUiState.getMessage(), valid, null, qthMessage, 2);
                        next = SettingsUiState.copy(qthUiState, nextState, null, null, null, null, null, null, 126);
                    } while (!stateFlow3.compareAndSet(uiState, next));
                } else if (intent.equals(ClearMessage.INSTANCE)) {
                    Object next6;
                    Object setupUiState;
                    do {
                        setupUiState = stateFlow3.getValue();
                        SettingsUiState invalidState = (SettingsUiState) setupUiState;
                        Message newState = Message.copy(invalidState.getMessage(), false, null, 0, 2);
                        next6 = SettingsUiState.copy(invalidState, newState, null, null, null, null, null, null, 126);
                    } while (!stateFlow3.compareAndSet(setupUiState, next6));
                } else if (intent.equals(UpdateCatalog.INSTANCE)) {
                    // Catalog update, import, export and reset are delegated to the view model
                    // rather than handled here.
                    setup.update();
                } else if (intent instanceof Import) {
                    String path = ((Import) intent).path;
                    setup.importFile(path);
                } else if (intent instanceof Export) {
                    String path2 = ((Export) intent).path;
                    setup.exportFile(path2);
                } else if (intent.equals(Reset.INSTANCE)) {
                    setup.reset();
                } else if (intent instanceof UseUtc) {
                    // Each display toggle wraps the intent in OptionChange with its own byte, 0 to
                    // 7, which selects the option AppState.update changes.
                    settings.update(new OptionChange(intent, (byte) 0));
                } else if (intent instanceof KeepScreenOn) {
                    settings.update(new OptionChange(intent, (byte) 1));
                } else if (intent instanceof ShowFootprint) {
                    settings.update(new OptionChange(intent, (byte) 2));
                } else if (intent instanceof ShowGroundTrack) {
                    settings.update(new OptionChange(intent, (byte) 3));
                } else if (intent instanceof ShowCompass) {
                    settings.update(new OptionChange(intent, (byte) 4));
                } else if (intent instanceof ShowSweep) {
                    settings.update(new OptionChange(intent, (byte) 5));
                } else if (intent instanceof ShowGrid) {
                    settings.update(new OptionChange(intent, (byte) 6));
                } else if (intent instanceof ShowDeepSpace) {
                    settings.update(new OptionChange(intent, (byte) 7));
                } else if (intent instanceof SaveOutputs) {
                    // The output settings are saved to preferences field by field, then a copy
                    // with the clamped offset is published on the rotator flow.
                    OutputSettings rotatorState = ((SaveOutputs) intent).state;
                    settings.getClass();
                    // The value passed through coerceIn with bounds of -50000 and 50000 is what gets
                    // written to prefs and published in the flow, so the two agree even when the
                    // incoming offset differs.
                    long longValue = RangesKt.coerceIn(rotatorState.frequencyOffsetHz, -50000L, 50000L);
                    SharedPreferences.Editor editor = settings.getPrefs().edit();
                    // getClass here and on the flows below throws NullPointerException early if
                    // AppState returned null.
                    editor.getClass();
                    editor.putBoolean("rotatorState", rotatorState.rotatorState);
                    editor.putString("rotatorAddress", rotatorState.rotatorAddress);
                    editor.putString("rotatorPort", rotatorState.rotatorPort);
                    editor.putString("rotatorFormat", rotatorState.rotatorFormat);
                    editor.putBoolean("frequencyState", rotatorState.frequencyState);
                    editor.putString("frequencyAddress", rotatorState.frequencyAddress);
                    editor.putString("frequencyPort", rotatorState.frequencyPort);
                    editor.putString("frequencyFormat", rotatorState.frequencyFormat);
                    editor.putLong("frequencyOffsetHz", longValue);
                    editor.putBoolean("bluetoothState", rotatorState.bluetoothState);
                    editor.putString("bluetoothFormat", rotatorState.bluetoothFormat);
                    editor.putString("bluetoothName", rotatorState.bluetoothName);
                    editor.putString("bluetoothAddress", rotatorState.bluetoothAddress);
                    editor.putBoolean("bluetoothFrequencyState", rotatorState.bluetoothFrequencyState);
                    editor.putString("bluetoothFrequencyFormat", rotatorState.bluetoothFrequencyFormat);
                    editor.putString("bluetoothFrequencyAddress", rotatorState.bluetoothFrequencyAddress);
                    // apply commits the edits asynchronously; the flow is updated right after
                    // without waiting for the write.
                    editor.apply();
                    MutableStateFlow stateFlow7 = settings.getRotatorFlow();
                    // withOffset yields the incoming settings with the clamped offset swapped in,
                    // so the published value matches what was saved.
                    OutputSettings rotatorState2 = OutputSettings.withOffset(rotatorState, longValue);
                    stateFlow7.getClass();
                    stateFlow7.setValue(rotatorState2);
                } else if (intent instanceof Transceiver) {
                    // Device settings are written under keys that AppState supplies, then the same
                    // device object is published unchanged on the device flow.
                    Device transceiver = ((Transceiver) intent).device;
                    settings.getClass();
                    SharedPreferences.Editor editor = settings.getPrefs().edit();
                    editor.getClass();
                    editor.putBoolean(settings.getDeviceEnabledKey(), transceiver.enabled);
                    editor.putString(settings.getDeviceNameKey(), transceiver.name);
                    editor.putString(settings.getDeviceAddressKey(), transceiver.address);
                    editor.putString(settings.getDeviceHostKey(), transceiver.host);
                    editor.putString(settings.getDevicePortKey(), transceiver.port);
                    editor.putString(settings.getDeviceFormatKey(), transceiver.format);
                    // The device number is the one integer field; the rest are booleans and
                    // strings.
                    editor.putInt(settings.getDeviceNumberKey(), transceiver.number);
                    editor.putBoolean(settings.getDeviceAutomaticKey(), transceiver.automatic);
                    editor.apply();
                    MutableStateFlow stateFlow8 = settings.getDeviceFlow();
                    stateFlow8.getClass();
                    stateFlow8.setValue(transceiver);
                } else if (intent instanceof UrlsChange) {
                    Urls urls = ((UrlsChange) intent).urls;
                    settings.getClass();
                    // Both full URL lists are kept as given; only the enabled lists pass through
                    // filterEnabled.
                    List satellites = urls.getSatellitesUrls();
                    List enabledSatellites = AppState.filterEnabled(satellites, urls.getSatellitesUrlsEnabled());
                    List transceivers = urls.getTransceiversUrls();
                    List enabledTransceivers = AppState.filterEnabled(transceivers, urls.getTransceiversUrlsEnabled());
                    // The published Urls holds the enabled lists as filtered by
                    // AppState.filterEnabled, which may differ from the incoming ones.
                    Urls urls2 = new Urls(satellites, transceivers, enabledSatellites, enabledTransceivers);
                    SharedPreferences.Editor editor = settings.getPrefs().edit();
                    editor.getClass();
                    // Full lists are stored newline-separated, while the enabled lists below are
                    // comma-separated.
                    editor.putString("satellitesUrls", TextUtils.join("\n", satellites));
                    editor.putString("transceiversUrls", TextUtils.join("\n", transceivers));
                    editor.putString("satellitesUrlsEnabled", TextUtils.join(",", enabledSatellites));
                    editor.putString("transceiversUrlsEnabled", TextUtils.join(",", enabledTransceivers));
                    editor.apply();
                    MutableStateFlow stateFlow9 = settings.getSources();
                    stateFlow9.getClass();
                    // Published after the preferences edit is queued, so observers see the same
                    // lists that were saved.
                    stateFlow9.setValue(urls2);
                } else if (intent instanceof ShowToast) {
                    Toaster toaster = setup.getToaster();
                    String stringValue = ((ShowToast) intent).message;
                    toaster.getClass();
                    stringValue.getClass();
                    // A short toast built from the toaster's context; the null checks above make a
                    // missing message fail before Toast is called.
                    Toast.makeText(toaster.context, stringValue, Toast.LENGTH_SHORT).show();
                } else {
                    // An intent matching no branch makes invoke return null instead of Unit.
                    result = null;
                }
                return result;
            }
            default:
                // The other kinds wait in unbuilt/java/unnamed/ActionHandler.java.
                return result;
        }
    }
}
