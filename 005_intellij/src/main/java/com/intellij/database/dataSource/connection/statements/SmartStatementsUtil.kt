/*
 * Provides helpers shared by the statement classes. executeBatch runs a batch under audit and
 * turns the update counts into a results producer. The run helpers map a thrown SQLException to a
 * left StagedException tagged with its stage; runReporting also reports it to the audit service,
 * and runReportingAndGet throws it again. The remaining functions trim SQL for display, adapt a
 * Consumer, and locate the database log file.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.statements.ResultsProducer.Processor
import com.intellij.database.dataSource.connection.statements.StagedException.Stage
import com.intellij.database.dataSource.connection.statements.StagedException.Stage.BATCH_CLEARING
import com.intellij.database.dataSource.connection.statements.StagedException.Stage.EXECUTE
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.Consumer
import java.io.File
import java.sql.SQLException

internal fun executeBatch(
  statement: RemoteStatement,
  connection: DatabaseConnectionCore,
  mark: SmartStatementMark,
  batches: BatchesContainer,
): Either<StagedException, ClosableResultsProducer> {
  // Any SQLException from the batch is audited and returned as a left StagedException with stage
  // EXECUTE.
  return connection.runReporting(EXECUTE, mark) {
    val auditService = connection.auditService
    try {
      // afterStatement runs even if executeBatch throws, so every beforeSimpleStatement call is
      // matched.
      val updates = try {
        auditService.beforeSimpleStatement(batches.sql, mark)
        statement.executeBatch()
      }
      finally {
        auditService.afterStatement(mark)
      }

      // Negative counts, such as the JDBC no-info code -2, are skipped: updates [1, -2, 3] give 4,
      // and no update count is reported when the sum is 0.
      val sum = updates.asSequence().filter { it >= 0 }.sum()
      if (sum > 0) {
        auditService.updateCount(sum, mark)
      }

      // The producer reads only the updates array already fetched, so it still works after the
      // batch below has been cleared.
      object : ClosableResultsProducer {
        private var currentIdx = -1

        /**
         * Closing does nothing because the producer holds no statement or result set.
         */
        override fun close() {}

        override fun processRemaining(processor: Processor<Unit>) {
          while (advance()) {
            processCurrent(processor)
          }
        }

        override fun advance(): Boolean {
          // currentIdx starts at -1, so for two counts advance() returns true, true, then false.
          return ++currentIdx < updates.size
        }

        override fun <T> processCurrent(processor: Processor<T>): T {
          return processor.updateCount(updates[currentIdx])
        }

        override fun <T> getParameterValue(parameter: OutParameter<T>): Nothing {
          throw IllegalStateException("This statement has no out parameters")
        }

        override fun getParameterValue(index: Int): Any? {
          return null
        }
      }
    }
    finally {
      try {
        auditService.resultsProcessed(mark)
      }
      finally {
        batches.clear()
        // This nested call reports a clearBatch failure, but its Either result is dropped, so the
        // batch outcome stays the same.
        connection.runReporting(BATCH_CLEARING, mark) { statement.clearBatch() }
      }
    }
  }
}

/**
 * Only SQLException becomes a left value, and nothing is reported to the audit service; other
 * exceptions propagate.
 */
fun <T> DatabaseConnectionCore.runWithoutReporting(stage: Stage, mark: SmartStatementMark, runnable: () -> T): Either<StagedException,T> {
  try {
    return Either.right(runnable())
  }
  catch (e: SQLException) {
    return Either.left(StagedException(e, stage))
  }
}

fun <T> DatabaseConnectionCore.runReporting(stage: Stage, mark: SmartStatementMark, runnable: () -> T): Either<StagedException,T> {
  try {
    return Either.right(runnable())
  }
  catch (e: SQLException) {
    auditService.error(e, mark)
    return Either.left(StagedException(e, stage))
  }
}

fun <T> DatabaseConnectionCore.runReportingAndGet(stage: Stage, mark: SmartStatementMark, runnable: () -> T): T {
  val result = runReporting(stage, mark, runnable)
  // A left value is thrown as its StagedException; otherwise the right value is cast to T.
  if (result.isLeft) throw result.left!!
  @Suppress("UNCHECKED_CAST")
  return result.right as T
}

/**
 * Example: 200 chars with maxChars 100 give the first 100 chars followed by "-- and 100 characters
 * more...".
 */
fun trimSql(sql: String, maxChars: Int): String {
  if (sql.length <= maxChars) return sql
  val substring = sql.substring(0, maxChars)
  val difference = sql.length - maxChars
  val moreString = "-- and $difference " + StringUtil.pluralize("character", difference) + " more..."
  // Trimming is dropped when the note is not shorter than the cut: 100 chars with maxChars 90 cut
  // 10 chars, but the note has 28, so the full SQL is returned.
  if (moreString.length >= difference) return sql
  return "$substring $moreString"
}

fun <T> consumer(consumer: Consumer<T>): (T) -> Unit = {
  consumer.consume(it)
}

/**
 * Only builds the path under the system directory; whether the file exists is not checked.
 */
fun getLogPath(): File {
  val logsFolder = File(PathManager.getSystemPath(), "database-log")
  return File(logsFolder, "database.0.log")
}
