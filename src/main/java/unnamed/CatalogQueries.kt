package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * Runs [sql] with the catnums bound to its placeholders, in order: kind 0 selects their entries,
 * kind 1 deletes them.
 */
class EntryStatement(val sql: String, val catnums: List<Any?>, val kind: Byte) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = connection.prepare(sql).use { statement ->
        catnums.forEachIndexed { index, catnum -> statement.bindLong(index + 1, (catnum as Number).toLong()) }
        if (kind == 1.toByte()) return@use statement.step()
        val columns = ENTRY_COLUMNS.map { getColumnIndexOrThrow(statement, it) }
        fun double(column: Int) = statement.getDouble(columns[column])
        buildList {
            while (statement.step()) {
                add(
                    SatelliteRecord(
                        statement.getText(columns[0]), double(1), double(2), double(3), double(4), double(5),
                        double(6), double(7), statement.getInt(columns[8]), double(9), double(10),
                    ),
                )
            }
        }
    }
}

/** The catnums that [sql] selects, with [modes] bound to both of its IN lists of [size] places. */
class ModeStatement(val sql: String, val modes: List<Any?>, val size: Int, val kind: Byte) : (SQLiteConnection) -> List<Int> {
    override fun invoke(connection: SQLiteConnection) = connection.prepare(sql).use { statement ->
        modes.forEachIndexed { index, mode ->
            statement.bindText(index + 1, mode as String)
            statement.bindText(size + index + 1, mode)
        }
        buildList { while (statement.step()) add(statement.getInt(0)) }
    }
}

/** The radios of the satellite [catnum]. */
class RadioQuery(val catnum: Int, val kind: Byte) : (SQLiteConnection) -> List<RadioRow> {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("SELECT * FROM radios WHERE catnum = ?").use { statement ->
            statement.bindLong(1, catnum.toLong())
            val columns = RADIO_COLUMNS.map { getColumnIndexOrThrow(statement, it) }
            fun long(column: Int) = if (statement.isNull(columns[column])) null else statement.getLong(columns[column])
            fun text(column: Int) = if (statement.isNull(columns[column])) null else statement.getText(columns[column])
            buildList {
                while (statement.step()) {
                    add(
                        RadioRow(
                            text(0)!!, text(1)!!, long(2), long(3), text(4), long(5), long(6), text(7),
                            statement.getBoolean(columns[8]), long(9)?.toInt(), text(10), statement.getBoolean(columns[11]),
                        ),
                    )
                }
            }
        }
}

/** Inserts [rows] into the radios table, replacing rows of the same id. */
class RadioInsert(val dao: CatalogDao, val rows: List<RadioRow>, val kind: Byte) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val places = RADIO_COLUMNS.joinToString(",") { "?" }
        connection.prepare("INSERT OR REPLACE INTO radios (${RADIO_COLUMNS.joinToString(",")}) VALUES ($places)").use { statement ->
            for (row in rows) {
                val values = listOf(
                    row.id, row.info, row.downlinkLow, row.downlinkHigh, row.downlinkMode, row.uplinkLow,
                    row.uplinkHigh, row.uplinkMode, row.inverted, row.catnum, row.comment, row.isAlive,
                )
                values.forEachIndexed { index, value ->
                    when (value) {
                        null -> statement.bindNull(index + 1)
                        is String -> statement.bindText(index + 1, value)
                        is Boolean -> statement.bindBoolean(index + 1, value)
                        else -> statement.bindLong(index + 1, (value as Number).toLong())
                    }
                }
                statement.step()
                statement.reset()
            }
        }
    }
}

/** Renames the entry of [catnum] to [name]. */
class EntryUpdate(val name: String?, val catnum: Int, val kind: Byte) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("UPDATE entries SET name = ? WHERE catnum = ?").use { statement ->
            if (name == null) statement.bindNull(1) else statement.bindText(1, name)
            statement.bindLong(2, catnum.toLong())
            statement.step()
            Unit
        }
}

/** The entries table's columns, in SatelliteRecord's order. */
private val ENTRY_COLUMNS = listOf(
    "name", "epochDay", "meanMotion", "eccentricity", "inclination", "raan", "argPerigee", "meanAnomaly",
    "catnum", "bstar", "revolutionNumber",
)

/** The radios table's columns, in RadioRow's order. */
private val RADIO_COLUMNS = listOf(
    "id", "info", "downlinkLow", "downlinkHigh", "downlinkMode", "uplinkLow", "uplinkHigh", "uplinkMode",
    "inverted", "catnum", "comment", "isAlive",
)
