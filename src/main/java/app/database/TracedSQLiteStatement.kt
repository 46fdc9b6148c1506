package app.database

import android.database.sqlite.SQLiteStatement
import io.sentry.Sentry
import io.sentry.SpanStatus
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * A [SupportSQLiteStatement] that records a Sentry span for each executed statement.
 */
class TracedSQLiteStatement(private val statement: SQLiteStatement) : WrappedSQLiteStatement(statement), SupportSQLiteStatement {

    /**
     * The span is finished in finally, so it is closed on success and on failure alike; the status
     * set just before decides how it is reported.
     */
    override fun executeUpdateDelete(): Int {
        val statementValue = statement.toString()

        // description of statement doesn't start exactly at index 0, so we need to adjust it
        val statementDescription = statementValue.substring(statementValue.indexOf(':') + 2)

        // childSpan will be null if the parent is null
        val childSpan = Sentry.getSpan()?.startChild("db.sql.query", statementDescription)

        return try {
            statement.executeUpdateDelete().also { childSpan?.status = SpanStatus.OK }
        } catch (exception: Exception) {
            childSpan?.status = SpanStatus.INTERNAL_ERROR
            childSpan?.throwable = exception
            throw exception
        } finally {
            childSpan?.finish()
        }
    }

    /**
     * Same tracing as executeUpdateDelete, with the row id of the insert as the result.
     */
    override fun executeInsert(): Long {
        val statementValue = statement.toString()

        // description of statement doesn't start exactly at index 0, so we need to adjust it
        val statementDescription = statementValue.substring(statementValue.indexOf(':') + 2)

        // childSpan will be null if the parent is null
        val childSpan = Sentry.getSpan()?.startChild("db.sql.query", statementDescription)

        // OK is set only after executeInsert returns, so a throwing insert never reports success.
        return try {
            statement.executeInsert().also { childSpan?.status = SpanStatus.OK }
        } catch (exception: Exception) {
            childSpan?.status = SpanStatus.INTERNAL_ERROR
            childSpan?.throwable = exception
            throw exception
        } finally {
            childSpan?.finish()
        }
    }
}
