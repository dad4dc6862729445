/*
 * Stores and reads satellite transmitter rows in the transmitters table of a Room database.
 * Inserting, clearing and updating run as suspending calls, each inside a transaction. The
 * per-satellite read is a Flow that runs its query again when the transmitters table is reported
 * changed. The insertion adapter and the shared delete statement are built once in the
 * constructor. They are kept in public fields, so ClearTransmittersCallable can reach the delete
 * statement and the database.
 */
package com.ixrera.look4sat.repo.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.preference.R$string;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import com.google.android.material.R$style;
import com.ixrera.look4sat.data.SatTrans;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class TransmittersDao_Impl implements TransmittersDao {
  public final RoomDatabase __db;

  /**
   * Binds each SatTrans to the ten placeholders. With INSERT OR REPLACE, a row that conflicts with
   * an existing key overwrites that row instead of failing.
   */
  public final EntityInsertionAdapter<SatTrans> __insertionAdapterOfSatTrans;

  /**
   * One reusable DELETE statement that callers must acquire and later release, as
   * ClearTransmittersCallable does.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearTransmitters;

  public TransmittersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSatTrans = new EntityInsertionAdapter(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `transmitters` (`uuid`,`description`,`isAlive`,`uplinkLow`,`uplinkHigh`,`downlinkLow`,`downlinkHigh`,`mode`,`isInverted`,`catNum`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final FrameworkSQLiteStatement statement,
          @NonNull final Object o) {
        // Placeholder positions follow the column order in createQuery, with uuid at 1 and catNum
        // at 10. A change to either list must be matched in the other.
        final SatTrans entity = (SatTrans) o;
        if (entity.uuid == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.uuid);
        }
        if (entity.description == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.description);
        }
        // Booleans are stored as 1 or 0. The read path turns them back with != 0, and the isAlive
        // = 1 filter relies on this.
        final int _tmp;
        _tmp = entity.isAlive ? 1 : 0;
        statement.bindLong(3, _tmp);
        // The four frequency bounds are nullable Long values. A null is bound as SQL NULL rather
        // than 0, so an absent bound stays distinct from zero.
        if (entity.uplinkLow == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.uplinkLow);
        }
        if (entity.uplinkHigh == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.uplinkHigh);
        }
        if (entity.downlinkLow == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.downlinkLow);
        }
        if (entity.downlinkHigh == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.downlinkHigh);
        }
        if (entity.mode == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.mode);
        }
        final int _tmp_1;
        _tmp_1 = entity.isInverted ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        // catNum is a primitive int, so it needs no null branch.
        statement.bindLong(10, entity.catNum);
      }
    };
    this.__preparedStmtOfClearTransmitters = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM transmitters";
        return _query;
      }
    };
  }

  @Override
  public Object insertTransmitters(final List<SatTrans> transmitters, final Continuation<? super Unit> $completion) {
    // The second argument marks the work as transactional. The whole list goes in under one
    // transaction, so if inserting any row throws, setTransactionSuccessful is skipped and none of
    // the rows remain. For example, with three transmitters where the second fails, the table is
    // unchanged.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSatTrans.insert(transmitters);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearTransmitters(final Continuation<? super Unit> $completion) {
    // The delete runs in ClearTransmittersCallable, which reads this DAO's public statement and
    // database fields.
    return CoroutinesRoom.execute(__db, true, new ClearTransmittersCallable(this), $completion);
  }

  @Override
  public Flow<List<SatTrans>> getTransmittersForSat(final int catNum) {
    // Returns only live transmitters with the given catNum. The flag is matched against 1, the
    // value bind stores for true.
    final String _sql = "SELECT * FROM transmitters WHERE isAlive = 1 and catNum = ?";
    // The query has one argument slot. catNum is bound here once and reused each time the flow
    // reruns the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catNum);
    // false runs the query outside a transaction. The array names the table whose changes make the
    // flow emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"transmitters"}, new Callable<List<SatTrans>>() {
      @Override
      @NonNull
      public List<SatTrans> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = R$string.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfDescription = R$string.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIsAlive = R$string.getColumnIndexOrThrow(_cursor, "isAlive");
          final int _cursorIndexOfUplinkLow = R$string.getColumnIndexOrThrow(_cursor, "uplinkLow");
          final int _cursorIndexOfUplinkHigh = R$string.getColumnIndexOrThrow(_cursor, "uplinkHigh");
          final int _cursorIndexOfDownlinkLow = R$string.getColumnIndexOrThrow(_cursor, "downlinkLow");
          final int _cursorIndexOfDownlinkHigh = R$string.getColumnIndexOrThrow(_cursor, "downlinkHigh");
          final int _cursorIndexOfMode = R$string.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfIsInverted = R$string.getColumnIndexOrThrow(_cursor, "isInverted");
          final int _cursorIndexOfCatNum = R$string.getColumnIndexOrThrow(_cursor, "catNum");
          // The list is sized to the row count. A query with no matches yields an empty list, not
          // null.
          final List<SatTrans> _result = new ArrayList<SatTrans>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SatTrans _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpIsAlive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAlive);
            _tmpIsAlive = _tmp != 0;
            final Long _tmpUplinkLow;
            // Each nullable column is tested with isNull first, because getLong cannot return
            // null. This keeps an absent bound apart from zero.
            if (_cursor.isNull(_cursorIndexOfUplinkLow)) {
              _tmpUplinkLow = null;
            } else {
              _tmpUplinkLow = _cursor.getLong(_cursorIndexOfUplinkLow);
            }
            final Long _tmpUplinkHigh;
            if (_cursor.isNull(_cursorIndexOfUplinkHigh)) {
              _tmpUplinkHigh = null;
            } else {
              _tmpUplinkHigh = _cursor.getLong(_cursorIndexOfUplinkHigh);
            }
            final Long _tmpDownlinkLow;
            if (_cursor.isNull(_cursorIndexOfDownlinkLow)) {
              _tmpDownlinkLow = null;
            } else {
              _tmpDownlinkLow = _cursor.getLong(_cursorIndexOfDownlinkLow);
            }
            final Long _tmpDownlinkHigh;
            if (_cursor.isNull(_cursorIndexOfDownlinkHigh)) {
              _tmpDownlinkHigh = null;
            } else {
              _tmpDownlinkHigh = _cursor.getLong(_cursorIndexOfDownlinkHigh);
            }
            final String _tmpMode;
            _tmpMode = _cursor.getString(_cursorIndexOfMode);
            final boolean _tmpIsInverted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsInverted);
            _tmpIsInverted = _tmp_1 != 0;
            final int _tmpCatNum;
            _tmpCatNum = _cursor.getInt(_cursorIndexOfCatNum);
            _item = new SatTrans(_tmpUuid,_tmpDescription,_tmpIsAlive,_tmpUplinkLow,_tmpUplinkHigh,_tmpDownlinkLow,_tmpDownlinkHigh,_tmpMode,_tmpIsInverted,_tmpCatNum);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is freed even when a column lookup or a row
          // read throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is finalized, because the flow may
      // run it many times while the Callable is alive.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object updateTransmitters(final List<SatTrans> transmitters,
      final Continuation<? super Unit> $completion) {
    // Runs R$style.updateTransmitters with this DAO and the list inside R$string.withTransaction.
    // The lambda's continuation is cast to raw Continuation to fit that call.
    return R$string.withTransaction(__db, (continuation) -> R$style.updateTransmitters(TransmittersDao_Impl.this, transmitters, (Continuation) continuation), $completion);
  }
}
