package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds the query's arguments into the compiled SQLiteQuery, then returns a plain SQLiteCursor.
 */
public final class QueryLoggingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final SupportSQLiteQuery queryListener;

    public QueryLoggingCursorFactory(SupportSQLiteQuery query) {
        this.queryListener = query;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        Intrinsics.checkNotNullParameter(this.queryListener, "$query");
        Intrinsics.checkNotNull(query);
        // The arguments are bound before the cursor is built; if binding throws, no cursor is returned.
        this.queryListener.bindTo(new FrameworkSQLiteProgram(query));
        return new SQLiteCursor(driver, editTable, query);
    }
}
