/*
 * Robolectric tests for three SQLite helpers: a cursor factory that returns whatever its function
 * builds, one that binds a SimpleSQLiteQuery's arguments, and a statement wrapper that records
 * each execution as a Sentry span. Each test gets a fresh in-memory database whose table t holds
 * rows 1, 2 and 3, and tearDown closes it and Sentry.
 */
package app.database;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import io.sentry.ITransaction;
import io.sentry.NoOpTransportFactory;
import io.sentry.Sentry;
import io.sentry.SentryTracer;
import io.sentry.Span;
import io.sentry.SpanStatus;
import io.sentry.TransactionOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabasePartsTest {
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table t (id integer primary key, name text)");
        db.execSQL("insert into t values (1, 'a'), (2, 'b'), (3, 'c')");
    }

    @After
    public void tearDown() {
        db.close();
        Sentry.close();
    }

    @Test
    public void functionFactoryReturnsTheCursorItsFunctionBuilds() {
        MatrixCursor built = new MatrixCursor(new String[] {"x"});
        // The function ignores its four arguments, so the factory must return exactly the cursor
        // it built.
        assertSame(built, new FunctionCursorFactory((d, driver, table, query) -> built).newCursor(db, null, null, null));
        built.close();
    }

    @Test
    public void queryFactoryBindsTheQueryArguments() {
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("select name from t where id = ?", new Object[] {2});
        // No selection arguments are passed to rawQueryWithFactory, so the 2 for "id = ?" can only
        // come from the query that the factory holds. The one matching row is "b".
        try (Cursor cursor = db.rawQueryWithFactory(new QueryLoggingCursorFactory(query), query.getSql(), null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("b", cursor.getString(0));
        }
    }

    @Test
    public void tracedStatementRunsInsideASentrySpan() {
        // Sampling every trace makes the spans be recorded, and the no-op transport keeps anything
        // from being sent to the DSN.
        Sentry.init(options -> {
            options.setDsn("http://key@127.0.0.1/1");
            options.setTracesSampleRate(1.0);
            options.setTransportFactory(NoOpTransportFactory.getInstance());
        });
        TransactionOptions bound = new TransactionOptions();
        // Binding to the scope makes this the current transaction, so the statements' spans become
        // its children.
        bound.setBindToScope(true);
        ITransaction transaction = Sentry.startTransaction("db", "test", bound);

        // Rows 1 to 3 exist, so the insert returns row id 4, and the delete then removes ids 3 and
        // 4, two rows.
        assertEquals(4L, new TracedSQLiteStatement(db.compileStatement("insert into t values (4, 'd')")).executeInsert());
        assertEquals(2, new TracedSQLiteStatement(db.compileStatement("delete from t where id > 2")).executeUpdateDelete());
        // Id 1 already exists, so this insert breaks the primary key.
        TracedSQLiteStatement failing = new TracedSQLiteStatement(db.compileStatement("insert into t values (1, 'again')"));
        SQLiteConstraintException thrown = assertThrows(SQLiteConstraintException.class, failing::executeInsert);

        // There is one span per execution, in call order: the two successes end OK, and the
        // failing insert ends INTERNAL_ERROR carrying the thrown exception.
        java.util.List<Span> spans = ((SentryTracer) transaction).getChildren();
        assertEquals(3, spans.size());
        assertEquals("db.sql.query", spans.get(0).getOperation());
        assertEquals("insert into t values (4, 'd')", spans.get(0).getDescription());
        assertEquals(SpanStatus.OK, spans.get(1).getStatus());
        assertEquals(SpanStatus.INTERNAL_ERROR, spans.get(2).getStatus());
        assertSame(thrown, spans.get(2).getThrowable());
    }
}
