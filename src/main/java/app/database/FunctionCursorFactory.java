/*
 * Adapts a four-argument function into an SQLiteDatabase cursor factory: each newCursor call
 * passes its database, driver, edit table and query straight to the function and casts what it
 * returns to Cursor.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;

public final class FunctionCursorFactory implements SQLiteDatabase.CursorFactory {
   public final Function4 delegate;

   public FunctionCursorFactory(Function4 delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
      Function4 function = this.delegate;
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      // A result that is not a Cursor fails here with ClassCastException.
      return (Cursor)function.invoke(database, driver, editTable, query);
   }
}
