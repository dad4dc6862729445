/*
 * Turns a JSON array of transmitter records into Radio objects, one per element and in array
 * order. readRadios reads the whole stream as text and parses it with org.json. Each object then
 * goes through two private extension helpers, which turn a missing key or a JSON null into Kotlin
 * null.
 */
package unnamed

import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a transmitter source: a JSON array of objects with uuid, description, downlink_low,
 * downlink_high, mode, uplink_low, uplink_high, uplink_mode, invert, norad_cat_id and comment.
 * Frequencies are in Hz; absent or null values are null (invert: false).
 */
class TransmitterParser(val dispatcher: CoroutineContext) {
    fun readRadios(stream: InputStream): List<Radio> {
        // readText reads the stream to its end but does not close it; a body that is not a JSON
        // array makes the JSONArray constructor throw JSONException.
        val array = JSONArray(stream.bufferedReader().readText())
        return (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            Radio(
                item.optString("uuid"),
                item.optString("description"),
                item.longOrNull("downlink_low"),
                item.longOrNull("downlink_high"),
                item.textOrNull("mode"),
                item.longOrNull("uplink_low"),
                item.longOrNull("uplink_high"),
                item.textOrNull("uplink_mode"),
                item.optBoolean("invert"),
                item.longOrNull("norad_cat_id")?.toInt(),
                item.textOrNull("comment"),
            )
        }
    }

    /**
     * isNull is true for a missing key and for an explicit JSON null, so both become null; getLong
     * throws when the value is not a number.
     */
    private fun JSONObject.longOrNull(key: String) = if (isNull(key)) null else getLong(key)

    private fun JSONObject.textOrNull(key: String) = if (isNull(key)) null else getString(key)
}
