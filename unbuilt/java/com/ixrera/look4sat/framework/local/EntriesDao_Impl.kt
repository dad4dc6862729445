/*
 * Stores satellite entries in the `entries` table and reads them back. Each entry is a selection
 * flag plus an optional embedded orbital element set (`TLE`) spread over sixteen columns. Writes
 * go through a reusable insert adapter or a shared UPDATE statement, each inside a database
 * transaction. One-shot reads run as cancellable suspend calls. getSatelliteItems instead returns
 * a Flow that re-runs its query whenever `entries` or `transmitters` changes, and it fills each
 * item's mode list with a second, chunked query against `transmitters`. Pooled statements must be
 * released after use so the next caller can acquire them again.
 */
package com.ixrera.look4sat.framework.local

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixrera.look4sat.domain.predict.TLE
import com.ixrera.look4sat.framework.model.SatEntry
import com.ixrera.look4sat.framework.model.SatItem
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Implements EntriesDao against the given RoomDatabase. The two statement fields below are created
 * once per instance and shared by every call that uses them.
 */
class EntriesDao_Impl(
    val __db: RoomDatabase,
) : EntriesDao {
    /**
     * Turns a SatEntry into one row of `entries`; insertEntries hands it the whole list at once.
     */
    val __insertionAdapterOfSatEntry: EntityInsertionAdapter<SatEntry> =
        object : EntityInsertionAdapter<SatEntry>(__db) {
            // Fills the 17 placeholders of createQuery in the same column order: 1 is isSelected,
            // 2 to 17 are the TLE fields. Any reordering must be mirrored in the SQL string.
            override fun bind(stmt: SupportSQLiteStatement, value: SatEntry) {
                // Booleans are stored as integers, so true becomes 1 and false becomes 0. The
                // selection queries compare against 1.
                val _tmp: Int = if (value.isSelected) 1 else 0
                stmt.bindLong(1, _tmp.toLong())
                val _tmpTle: TLE? = value.tle
                // A missing TLE is written as sixteen NULL columns. getSelectedSatellites relies
                // on that all-null pattern to rebuild a null TLE.
                if (_tmpTle != null) {
                    val _tmpName: String? = _tmpTle.name
                    // name is the only nullable field inside TLE, so it alone needs a null check
                    // when the TLE itself is present.
                    if (_tmpName == null) {
                        stmt.bindNull(2)
                    } else {
                        stmt.bindString(2, _tmpName)
                    }
                    stmt.bindDouble(3, _tmpTle.epoch)
                    stmt.bindDouble(4, _tmpTle.meanmo)
                    stmt.bindDouble(5, _tmpTle.eccn)
                    stmt.bindDouble(6, _tmpTle.incl)
                    stmt.bindDouble(7, _tmpTle.raan)
                    stmt.bindDouble(8, _tmpTle.argper)
                    stmt.bindDouble(9, _tmpTle.meanan)
                    // catnum is an Int, and the statement only binds longs, so it is widened here
                    // without loss.
                    stmt.bindLong(10, _tmpTle.catnum.toLong())
                    stmt.bindDouble(11, _tmpTle.bstar)
                    stmt.bindDouble(12, _tmpTle.xincl)
                    stmt.bindDouble(13, _tmpTle.xnodeo)
                    stmt.bindDouble(14, _tmpTle.omegao)
                    stmt.bindDouble(15, _tmpTle.xmo)
                    stmt.bindDouble(16, _tmpTle.xno)
                    // isDeepspace uses the same 1/0 encoding as isSelected.
                    val _tmp_1: Int = if (_tmpTle.isDeepspace) 1 else 0
                    stmt.bindLong(17, _tmp_1.toLong())
                } else {
                    // Every TLE column must be bound explicitly. Otherwise a value left over from
                    // a previous row bound on the reused statement could leak into this row.
                    stmt.bindNull(2)
                    stmt.bindNull(3)
                    stmt.bindNull(4)
                    stmt.bindNull(5)
                    stmt.bindNull(6)
                    stmt.bindNull(7)
                    stmt.bindNull(8)
                    stmt.bindNull(9)
                    stmt.bindNull(10)
                    stmt.bindNull(11)
                    stmt.bindNull(12)
                    stmt.bindNull(13)
                    stmt.bindNull(14)
                    stmt.bindNull(15)
                    stmt.bindNull(16)
                    stmt.bindNull(17)
                }
            }

            // With OR REPLACE, a row that clashes with an existing key overwrites it instead of
            // failing. Inserting a list that holds already-stored entries therefore acts as an
            // update.
            override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `entries` (`isSelected`,`name`,`epoch`,`meanmo`,`eccn`,`incl`,`raan`,`argper`,`meanan`,`catnum`,`bstar`,`xincl`,`xnodeo`,`omegao`,`xmo`,`xno`,`isDeepspace`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

    /**
     * A single UPDATE statement reused across calls. updateEntrySelection acquires it, binds it
     * and releases it on every call.
     */
    val __preparedStmtOfUpdateEntrySelection: SharedSQLiteStatement =
        object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                    "UPDATE entries SET isSelected = ? WHERE catnum = ?"
        }

    /**
     * Inserts or replaces all entries in one transaction, so a failure part-way leaves none of the
     * list written.
     */
    override suspend fun insertEntries(entries: List<SatEntry>) {
        CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                // Fails fast if the callable runs on the main thread, where blocking database work
                // is not allowed.
                __db.assertNotMainThread()
                __db.beginTransaction()
                try {
                    __insertionAdapterOfSatEntry.insert(entries)
                    // Only a transaction marked successful before endTransaction is committed.
                    // Without this call, endTransaction rolls back every insert.
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Runs the interface's own updateEntries body inside one transaction, so all of its steps
     * commit or roll back together.
     */
    override suspend fun updateEntries(entries: List<SatEntry>) = __db.withTransaction {
        super.updateEntries(entries)
    }

    /**
     * Returns the catnum of every row whose isSelected is 1, in the order SQLite yields them.
     * Returns an empty list when nothing is selected.
     */
    override suspend fun getEntriesSelection(): List<Int?> {
        val _sql: String = "SELECT catnum FROM entries WHERE isSelected = 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Passing the signal lets coroutine cancellation abort the running query.
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(
                __db,
                false,
                _cancellationSignal,
                object : Callable<List<Int?>> {
                    override fun call(): List<Int?> {
                        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
                        try {
                            // The cursor's row count is known up front, so the list is sized once.
                            // This is zero for an empty result.
                            val _result: MutableList<Int?> = ArrayList(_cursor.getCount())
                            while (_cursor.moveToNext()) {
                                val _item: Int?
                                if (_cursor.isNull(0)) {
                                    _item = null
                                } else {
                                    _item = _cursor.getInt(0)
                                }
                                _result.add(_item)
                            }
                            return _result
                        } finally {
                            // The cursor is closed and the pooled query released in finally, so
                            // both happen even when reading throws.
                            _cursor.close()
                            _statement.release()
                        }
                    }
                }
        )
    }

    /**
     * Sets isSelected to 1 or 0 for the row with the given catnum. A catnum that matches no row
     * changes nothing and raises no error.
     */
    override suspend fun updateEntrySelection(catnum: Int, isSelected: Boolean) {
        CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                val _stmt: SupportSQLiteStatement =
                        __preparedStmtOfUpdateEntrySelection.acquire()
                var _argIndex: Int = 1
                val _tmp: Int = if (isSelected) 1 else 0
                // Placeholder 1 is the new flag and placeholder 2 is the catnum, matching "SET
                // isSelected = ? WHERE catnum = ?".
                _stmt.bindLong(_argIndex, _tmp.toLong())
                _argIndex = 2
                _stmt.bindLong(_argIndex, catnum.toLong())
                __db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                    // The statement is released only after the transaction ends, so no other
                    // caller can rebind it while it is in use.
                    __preparedStmtOfUpdateEntrySelection.release(_stmt)
                }
            }
        })
    }

    /**
     * Emits every entry as a SatItem sorted by name, each with the modes of its transmitters. A
     * new list is emitted whenever either watched table changes.
     */
    override fun getSatelliteItems(): Flow<List<SatItem>> {
        val _sql: String = "SELECT catnum, name, isSelected FROM entries ORDER BY name ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(
                __db, true, arrayOf<String>("transmitters", "entries"), object : Callable<List<SatItem>> {
            override fun call(): List<SatItem> {
                // The entries query and the transmitters lookup share one transaction, so both see
                // the same snapshot of the database.
                __db.beginTransaction()
                try {
                    val _cursor: Cursor = DBUtil.query(__db, _statement, true, null)
                    try {
                        val _cursorIndexOfCatnum: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                "catnum")
                        val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                "name")
                        val _cursorIndexOfSelected: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                "isSelected")
                        // Maps each catnum to the list that will receive its modes. The 10 is only
                        // an initial capacity.
                        val _collectionTransmitters: LongSparseArray<ArrayList<String>> =
                                LongSparseArray(10)
                        // First pass: collects each distinct catnum once. For example, rows with
                        // catnums 25544, 25544 and 43013 give two keys.
                        while (_cursor.moveToNext()) {
                            val _tmpKey: Long = _cursor.getLong(_cursorIndexOfCatnum)
                            if (!_collectionTransmitters.containsKey(_tmpKey)) {
                                _collectionTransmitters.put(_tmpKey, ArrayList())
                            }
                        }
                        // Rewinds to before the first row so the second pass's moveToNext starts
                        // again at row 0.
                        _cursor.moveToPosition(-1)
                        // Fills the lists in place; the SatItems built below hold these same list
                        // objects.
                        __fetchRelationshiptransmittersAsjavaLangString(_collectionTransmitters)
                        val _result: MutableList<SatItem> = ArrayList(_cursor.getCount())
                        while (_cursor.moveToNext()) {
                            val _tmpCatnum: Int
                            _tmpCatnum = _cursor.getInt(_cursorIndexOfCatnum)
                            val _tmpName: String?
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName)
                            }
                            val _tmpSelected: Boolean
                            val _tmp: Int
                            _tmp = _cursor.getInt(_cursorIndexOfSelected)
                            _tmpSelected = _tmp != 0
                            // Every catnum was added as a key in the first pass, so this lookup
                            // normally finds a list, possibly empty. The null branch only covers a
                            // missing key.
                            var _tmpModes: ArrayList<String>? =
                                    _collectionTransmitters.get(_cursor.getLong(_cursorIndexOfCatnum))
                            if (_tmpModes == null) {
                                _tmpModes = ArrayList()
                            }
                            _result.add(SatItem(_tmpCatnum, _tmpName, _tmpSelected, _tmpModes))
                        }
                        // The transaction is only read from, but it is marked successful so
                        // endTransaction ends it normally instead of rolling back.
                        __db.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                    }
                } finally {
                    __db.endTransaction()
                }
            }

            // The query is re-run on every table change, so the statement can only be released
            // once the callable itself is finalized.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Returns every entry whose isSelected is 1, rebuilding each embedded TLE from its sixteen
     * columns.
     */
    override suspend fun getSelectedSatellites(): List<SatEntry> {
        // isSelected is aliased so its column name stays plain, which getColumnIndexOrThrow below
        // relies on. Each lookup throws if its named column is missing.
        val _sql: String = "SELECT `name`, `epoch`, `meanmo`, `eccn`, `incl`, `raan`, `argper`, `meanan`, `catnum`, `bstar`, `xincl`, `xnodeo`, `omegao`, `xmo`, `xno`, `isDeepspace`, `entries`.`isSelected` AS `isSelected` FROM entries WHERE isSelected = 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(
                __db,
                false,
                _cancellationSignal,
                object : Callable<List<SatEntry>> {
                    override fun call(): List<SatEntry> {
                        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
                        try {
                            val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "name")
                            val _cursorIndexOfEpoch: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "epoch")
                            val _cursorIndexOfMeanmo: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "meanmo")
                            val _cursorIndexOfEccn: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "eccn")
                            val _cursorIndexOfIncl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "incl")
                            val _cursorIndexOfRaan: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "raan")
                            val _cursorIndexOfArgper: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "argper")
                            val _cursorIndexOfMeanan: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "meanan")
                            val _cursorIndexOfCatnum: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "catnum")
                            val _cursorIndexOfBstar: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "bstar")
                            val _cursorIndexOfXincl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "xincl")
                            val _cursorIndexOfXnodeo: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "xnodeo")
                            val _cursorIndexOfOmegao: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "omegao")
                            val _cursorIndexOfXmo: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "xmo")
                            val _cursorIndexOfXno: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "xno")
                            val _cursorIndexOfIsDeepspace: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "isDeepspace")
                            val _cursorIndexOfIsSelected: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "isSelected")
                            // Sized from the cursor's row count; this is zero when no entry is
                            // selected.
                            val _result: MutableList<SatEntry> = ArrayList(_cursor.getCount())
                            while (_cursor.moveToNext()) {
                                // Null when the row stores no TLE, matching the all-NULL pattern
                                // the insert adapter writes for a missing one.
                                val _tmpTle: TLE?
                                // The embedded TLE is null only when all of its columns are null
                                if (_cursor.isNull(_cursorIndexOfName) &&
                                        _cursor.isNull(_cursorIndexOfEpoch) &&
                                        _cursor.isNull(_cursorIndexOfMeanmo) &&
                                        _cursor.isNull(_cursorIndexOfEccn) &&
                                        _cursor.isNull(_cursorIndexOfIncl) &&
                                        _cursor.isNull(_cursorIndexOfRaan) &&
                                        _cursor.isNull(_cursorIndexOfArgper) &&
                                        _cursor.isNull(_cursorIndexOfMeanan) &&
                                        _cursor.isNull(_cursorIndexOfCatnum) &&
                                        _cursor.isNull(_cursorIndexOfBstar) &&
                                        _cursor.isNull(_cursorIndexOfXincl) &&
                                        _cursor.isNull(_cursorIndexOfXnodeo) &&
                                        _cursor.isNull(_cursorIndexOfOmegao) &&
                                        _cursor.isNull(_cursorIndexOfXmo) &&
                                        _cursor.isNull(_cursorIndexOfXno) &&
                                        _cursor.isNull(_cursorIndexOfIsDeepspace)) {
                                    _tmpTle = null
                                } else {
                                    // Within a present TLE, only name may be NULL and is kept as
                                    // null.
                                    val _tmpName: String?
                                    if (_cursor.isNull(_cursorIndexOfName)) {
                                        _tmpName = null
                                    } else {
                                        _tmpName = _cursor.getString(_cursorIndexOfName)
                                    }
                                    val _tmpEpoch: Double
                                    _tmpEpoch = _cursor.getDouble(_cursorIndexOfEpoch)
                                    val _tmpMeanmo: Double
                                    _tmpMeanmo = _cursor.getDouble(_cursorIndexOfMeanmo)
                                    val _tmpEccn: Double
                                    _tmpEccn = _cursor.getDouble(_cursorIndexOfEccn)
                                    val _tmpIncl: Double
                                    _tmpIncl = _cursor.getDouble(_cursorIndexOfIncl)
                                    val _tmpRaan: Double
                                    _tmpRaan = _cursor.getDouble(_cursorIndexOfRaan)
                                    val _tmpArgper: Double
                                    _tmpArgper = _cursor.getDouble(_cursorIndexOfArgper)
                                    val _tmpMeanan: Double
                                    _tmpMeanan = _cursor.getDouble(_cursorIndexOfMeanan)
                                    val _tmpCatnum: Int
                                    _tmpCatnum = _cursor.getInt(_cursorIndexOfCatnum)
                                    val _tmpBstar: Double
                                    _tmpBstar = _cursor.getDouble(_cursorIndexOfBstar)
                                    val _tmpXincl: Double
                                    _tmpXincl = _cursor.getDouble(_cursorIndexOfXincl)
                                    val _tmpXnodeo: Double
                                    _tmpXnodeo = _cursor.getDouble(_cursorIndexOfXnodeo)
                                    val _tmpOmegao: Double
                                    _tmpOmegao = _cursor.getDouble(_cursorIndexOfOmegao)
                                    val _tmpXmo: Double
                                    _tmpXmo = _cursor.getDouble(_cursorIndexOfXmo)
                                    val _tmpXno: Double
                                    _tmpXno = _cursor.getDouble(_cursorIndexOfXno)
                                    val _tmpIsDeepspace: Boolean
                                    val _tmp: Int
                                    // isDeepspace is read back with the same non-zero-is-true rule
                                    // used for isSelected.
                                    _tmp = _cursor.getInt(_cursorIndexOfIsDeepspace)
                                    _tmpIsDeepspace = _tmp != 0
                                    _tmpTle =
                                            TLE(_tmpName, _tmpEpoch, _tmpMeanmo, _tmpEccn,
                                                    _tmpIncl, _tmpRaan, _tmpArgper, _tmpMeanan,
                                                    _tmpCatnum, _tmpBstar, _tmpXincl, _tmpXnodeo,
                                                    _tmpOmegao, _tmpXmo, _tmpXno, _tmpIsDeepspace)
                                }
                                val _tmpIsSelected: Boolean
                                val _tmp_1: Int
                                // isSelected is read apart from the TLE, so an entry keeps its
                                // flag even when its TLE is null.
                                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected)
                                _tmpIsSelected = _tmp_1 != 0
                                _result.add(SatEntry(_tmpTle, _tmpIsSelected))
                            }
                            return _result
                        } finally {
                            // The cursor and the pooled query are freed in finally, so they are
                            // released whether reading succeeds or throws.
                            _cursor.close()
                            _statement.release()
                        }
                    }
                }
        )
    }

    /**
     * Runs the interface's default updateEntriesSelection body inside one transaction, so the
     * change to the whole catnums list commits together.
     */
    override suspend fun updateEntriesSelection(catnums: List<Int>, isSelected: Boolean) =
            __db.withTransaction {
                super.updateEntriesSelection(
                        catnums,
                        isSelected
                )
            }

    /**
     * Calls updateEntriesSelection inside a transaction opened here, so the whole restore sits
     * within this one transaction.
     */
    override suspend fun restoreSelection(catnums: List<Int>, isSelected: Boolean) =
            __db.withTransaction {
                updateEntriesSelection(
                        catnums,
                        isSelected
                )
            }

    /**
     * Appends each transmitter's mode to the list keyed by its catnum in _map. The lists are
     * filled in place and nothing is returned. Keys without transmitters keep an empty list.
     */
    fun __fetchRelationshiptransmittersAsjavaLangString(_map:
            LongSparseArray<ArrayList<String>>) {
        // With no keys, the IN list would be empty, so no query is run.
        if (_map.isEmpty()) {
            return
        }
        // Fetch in chunks to stay under SQLite's bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // For example, 2500 keys at a limit of 999 are split into chunks of 999, 999 and 502,
            // each passed to a recursive call.
            var _tmpInnerMap: LongSparseArray<ArrayList<String>> =
                    LongSparseArray(RoomDatabase.MAX_BIND_PARAMETER_CNT)
            val _limit: Int = _map.size()
            var _mapIndex: Int = 0
            var _tmpIndex: Int = 0
            while (_mapIndex < _limit) {
                // The chunk holds the very same list objects as _map, so modes added while filling
                // a chunk land in the caller's map.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // Each chunk stays within the limit, so the recursive call skips this branch
                    // and runs a single query.
                    __fetchRelationshiptransmittersAsjavaLangString(_tmpInnerMap)
                    _tmpInnerMap = LongSparseArray(RoomDatabase.MAX_BIND_PARAMETER_CNT)
                    _tmpIndex = 0
                }
            }
            // Handles the last partial chunk; it is skipped when the size is an exact multiple of
            // the limit.
            if (_tmpIndex > 0) {
                __fetchRelationshiptransmittersAsjavaLangString(_tmpInnerMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Builds one placeholder per key. For three keys the SQL ends in "IN (?,?,?)".
        _stringBuilder.append("SELECT `mode`,`catnum` FROM `transmitters` WHERE `catnum` IN (")
        val _inputSize: Int = _map.size()
        for (i in 0 until _inputSize) {
            _stringBuilder.append("?")
            if (i < _inputSize - 1) {
                _stringBuilder.append(",")
            }
        }
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // There is exactly one bound argument per key, since the IN list is the only parameterised
        // part of the query.
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // Placeholders are numbered from 1, so key i of the map is bound at index i + 1.
        for (i in 0 until _map.size()) {
            val item: Long = _map.keyAt(i)
            _stmt.bindLong(_argIndex, item)
            _argIndex++
        }
        val _cursor: Cursor = DBUtil.query(__db, _stmt, false, null)
        try {
            // If the result has no catnum column, rows cannot be matched to keys, so the method
            // returns and leaves every list as it was.
            val _itemKeyIndex: Int = CursorUtil.getColumnIndex(_cursor, "catnum")
            if (_itemKeyIndex == -1) {
                return
            }
            // mode is the first column in the SELECT list, so its index is fixed at 0.
            val _cursorIndexOfMode: Int = 0
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
                // Rows whose catnum is not a key of this map are skipped rather than added under a
                // new key.
                val _tmpRelation: ArrayList<String>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    _tmpRelation.add(_cursor.getString(_cursorIndexOfMode))
                }
            }
        } finally {
            _cursor.close()
        }
    }
}
