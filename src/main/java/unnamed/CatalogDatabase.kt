package unnamed

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.MapColumn
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Upsert

/** A row of the entries table: the stored elements of one satellite, one row per catnum. */
@Entity(tableName = "entries")
data class SatelliteRecord(
    val name: String,
    val epochDay: Double,
    val meanMotion: Double,
    val eccentricity: Double,
    val inclination: Double,
    val raan: Double,
    val argPerigee: Double,
    val meanAnomaly: Double,
    @PrimaryKey val catnum: Int,
    val bstar: Double,
    val revolutionNumber: Double,
)

/** One radio transmitter of a satellite; frequencies are in Hz, null where the source has none. */
data class Radio(
    val id: String,
    val info: String,
    val downlinkLow: Long?,
    val downlinkHigh: Long?,
    val downlinkMode: String?,
    val uplinkLow: Long?,
    val uplinkHigh: Long?,
    val uplinkMode: String?,
    val inverted: Boolean,
    val catnum: Int?,
    val comment: String?,
)

/** A row of the radios table: a [Radio] with its alive flag. */
@Entity(tableName = "radios")
data class RadioRow(
    @PrimaryKey val id: String,
    val info: String,
    val downlinkLow: Long?,
    val downlinkHigh: Long?,
    val downlinkMode: String?,
    val uplinkLow: Long?,
    val uplinkHigh: Long?,
    val uplinkMode: String?,
    val inverted: Boolean,
    val catnum: Int?,
    val comment: String?,
    val isAlive: Boolean,
)

/** The catalog's queries; the ones that bind lists are CatalogStore's. */
@Dao
abstract class CatalogDao(val database: RoomDatabase) {
    /** The stored epoch (epochDay) of each catnum. */
    @Query("SELECT catnum, epochDay FROM entries")
    abstract suspend fun latestUpdates(): Map<@MapColumn("catnum") Int, @MapColumn("epochDay") Double>

    @Query("SELECT catnum, name FROM entries")
    abstract suspend fun latestNames(): Map<@MapColumn("catnum") Int, @MapColumn("name") String>

    @Upsert
    abstract suspend fun upsert(records: List<SatelliteRecord>)

    @Query("SELECT COUNT(*) FROM radios")
    abstract suspend fun countRadios(): Int

    @Query("SELECT COUNT(*) FROM entries")
    abstract suspend fun countSatellites(): Int

    /** The modes of the alive radios, downlink or uplink, each once, sorted. */
    @Query("SELECT downlinkMode FROM radios WHERE isAlive = 1 AND downlinkMode IS NOT NULL UNION SELECT uplinkMode FROM radios WHERE isAlive = 1 AND uplinkMode IS NOT NULL ORDER BY 1")
    abstract suspend fun modes(): List<String>

    /** Empties the radios table. */
    @Query("DELETE FROM radios")
    abstract suspend fun deleteRadios()
}

@Database(entities = [SatelliteRecord::class, RadioRow::class], version = 1, exportSchema = false)
abstract class CatalogDatabase : RoomDatabase() {
    abstract fun catalogDao(): CatalogDao
}
