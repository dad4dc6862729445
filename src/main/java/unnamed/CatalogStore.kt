/*
 * Reads and writes satellite catalog entries and their radios through Room, copying between
 * database row types and app-level types. Lookups and deletes by catalog number split the input
 * into chunks no larger than Room's bind-parameter limit, and run one query per chunk. Each call
 * hands a statement object to performSuspending on the DAO's database, so every chunk, radio batch
 * or name update is a separate database call.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.os.Parcel

import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReadWriteLock
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

class CatalogStore(val dao: CatalogDao) {

    suspend fun deleteByCatnums(list: List<Any?>) {
        // With Room's limit of 999, 2500 catalog numbers run as chunks of 999, 999 and 502. Each
        // chunk is its own transaction, so a failure in a later chunk leaves earlier deletions in
        // place. An empty list runs nothing.
        for (chunk in list.chunked(RoomDatabase.MAX_BIND_PARAMETER_CNT)) {
            val builder = StringBuilder()
            builder.append("DELETE FROM entries WHERE catnum IN (")
            appendPlaceholders(builder, chunk.size)
            val sql = builder.append(")").toString()
            performSuspending(dao.database, false, true, EntryStatement(sql, chunk, 1.toByte()))
        }
    }

    /**
     * Results follow chunk order, but rows within a chunk have no ORDER BY. A catalog number
     * repeated in one chunk matches its row once. One repeated across chunks is returned once per
     * chunk. An empty list returns an empty list.
     */
    suspend fun selectByCatnums(list: List<Any?>): ArrayList<Any> {
        val results = ArrayList<Any>()
        for (chunk in list.chunked(RoomDatabase.MAX_BIND_PARAMETER_CNT)) {
            val builder = StringBuilder()
            builder.append("SELECT * FROM entries WHERE catnum IN (")
            appendPlaceholders(builder, chunk.size)
            val sql = builder.append(")").toString()
            val rows = performSuspending(dao.database, true, true, EntryStatement(sql, chunk, 0.toByte())) as List<SatelliteRecord>

            // Each row is copied field by field into a SatelliteEntry and then wrapped in an
            // OrbitalObject.
            val entries = rows.map {
                SatelliteEntry(
                    it.name,
                    it.epochDay,
                    it.meanMotion,
                    it.eccentricity,
                    it.inclination,
                    it.raan,
                    it.argPerigee,
                    it.meanAnomaly,
                    it.catnum,
                    it.bstar,
                    it.revolutionNumber,
                )
            }
            val items = entries.map<SatelliteEntry, Any> { OrbitalObject(it) }
            results.addAll(items)
        }
        return results
    }

    /**
     * Returns the distinct catalog numbers of alive radios whose downlink or uplink mode is in the
     * list. The list is not chunked, so the statement binds twice as many parameters as there are
     * modes.
     */
    suspend fun queryRadiosByModes(modes: List<Any?>): Any? {
        val builder = StringBuilder()
        builder.append("\n        SELECT DISTINCT catnum FROM radios WHERE isAlive = 1\n        AND (downlinkMode IN (")
        val size = modes.size
        appendPlaceholders(builder, size)
        builder.append(") OR uplinkMode IN (")
        // The same mode list fills both IN groups. ModeStatement gets the list and its size, the
        // placeholder count of each group.
        appendPlaceholders(builder, modes.size)
        val sql = builder.append("))").append("\n").append("        ").toString()
        return performSuspending(dao.database, true, false, ModeStatement(sql, modes, size, 0.toByte()))
    }

    /**
     * Rows are copied into Radio objects in query order. The returned ArrayList is what satisfies
     * the Serializable return type.
     */
    suspend fun findRadioEntries(catnum: Int): Serializable {
        val rows = performSuspending(dao.database, true, true, RadioQuery(catnum, 6.toByte()))
        val list = ArrayList<Radio>(rows.size)
        for (row in rows) {
            list.add(
                Radio(
                    row.id,
                    row.info,
                    row.downlinkLow,
                    row.downlinkHigh,
                    row.downlinkMode,
                    row.uplinkLow,
                    row.uplinkHigh,
                    row.uplinkMode,
                    row.inverted,
                    row.catnum,
                    row.comment,
                )
            )
        }
        return list
    }

    /**
     * Every Radio in the list gets the same alive flag on its row. All rows go to RadioInsert in
     * one database call.
     */
    suspend fun insertRadios(list: List<Radio>, alive: Boolean) {
        val rows = ArrayList<RadioRow>(list.size)
        for (radio in list) {
            rows.add(
                RadioRow(
                    radio.id,
                    radio.info,
                    radio.downlinkLow,
                    radio.downlinkHigh,
                    radio.downlinkMode,
                    radio.uplinkLow,
                    radio.uplinkHigh,
                    radio.uplinkMode,
                    radio.inverted,
                    radio.catnum,
                    radio.comment,
                    alive,
                )
            )
        }
        performSuspending(dao.database, false, true, RadioInsert(dao, rows, 1.toByte()))
    }

    /**
     * Each entry runs its own update, so a failure partway leaves earlier names changed. Keys must
     * be Numbers and are truncated to Int. Values may be null.
     */
    suspend fun updateNames(map: Map<*, *>) {
        for (entry in map.entries) {
            val catnum = (entry.key as Number).toInt()
            val text = entry.value as String?
            performSuspending(dao.database, false, true, EntryUpdate(text, catnum, 2.toByte()))
        }
    }
}
