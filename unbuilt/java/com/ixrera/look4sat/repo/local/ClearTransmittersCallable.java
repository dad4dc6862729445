/*
 * Deletes every row of the transmitters table in one transaction, using the DAO's shared delete
 * statement and returning it afterwards.
 */
package com.ixrera.look4sat.repo.local;

import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class ClearTransmittersCallable implements Callable<Unit> {
  private final TransmittersDao_Impl dao;

  public ClearTransmittersCallable(TransmittersDao_Impl dao) {
    this.dao = dao;
  }

  @Override
  public Unit call() throws Exception {
    final FrameworkSQLiteStatement _stmt = dao.__preparedStmtOfClearTransmitters.acquire();
    dao.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // The statement is released only after the transaction ends, so it is handed back even when
      // executeUpdateDelete throws.
      dao.__db.endTransaction();
      dao.__preparedStmtOfClearTransmitters.release(_stmt);
    }
  }
}
