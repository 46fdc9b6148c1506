package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import ce.m_2;

import q4.r_2;

/**
 * Reports every query to the listener, then returns a plain SQLiteCursor.
 */
public final class QueryLoggingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final u4.e_2 queryListener;

    public QueryLoggingCursorFactory(u4.e_2 query) {
        this.queryListener = query;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        m_2.f(this.queryListener, "$query");
        m_2.c(query);
        // The listener runs before the cursor is built; if it throws, no cursor is returned.
        this.queryListener.f(new r_2(query));
        return new SQLiteCursor(driver, editTable, query);
    }
}
