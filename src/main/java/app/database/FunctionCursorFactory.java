package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import be.r_2;

import ce.m_2;

/**
 * Passes all four newCursor arguments unchanged to the wrapped function.
 */
public final class FunctionCursorFactory implements SQLiteDatabase.CursorFactory {
   public final r_2 delegate;

   public FunctionCursorFactory(v4.c_2$a delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
      r_2 function = this.delegate;
      m_2.f(function, "$tmp0");
      // A function result that is not a Cursor fails here with ClassCastException.
      return (Cursor)function.h(database, driver, editTable, query);
   }
}
