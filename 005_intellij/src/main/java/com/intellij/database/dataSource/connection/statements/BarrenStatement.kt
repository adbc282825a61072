package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.Either
import java.sql.SQLException

/**
 * Executes a statement without processing its results and rethrows the underlying exception on failure.
 *
 * @see [QuietBarrenStatement] for a version that returns the failure instead of throwing it.
 */
class BarrenStatement<in INPUT> internal constructor(private val statement: SmartStatement<INPUT>) {
  @Throws(SQLException::class)
  @JvmOverloads
  fun execute(input: INPUT, mode: ExecutionMode = StandardExecutionMode.GENERIC) {
    // On failure this rethrows the underlying exception itself, not its StagedException wrapper.
    executeSafe(input, mode).catch {
      throw it.base
    }
  }

  private fun executeSafe(input: INPUT, mode: ExecutionMode = StandardExecutionMode.GENERIC): Either<StagedException, Unit> {
    // The empty consumer means any results the statement produces are ignored.
    return statement.execute(input, mode) {}
  }

  fun cancel() {
    statement.cancel()
  }

  fun quiet(): QuietBarrenStatement<INPUT> {
    return QuietBarrenStatement(statement)
  }

  class QuietBarrenStatement<in INPUT> internal constructor(private val statement: SmartStatement<INPUT>) {
    /**
     * Always uses GENERIC mode, and the failure is returned to the caller rather than thrown.
     */
    fun execute(input: INPUT): Either<StagedException, Unit> {
      return statement.execute(input, StandardExecutionMode.GENERIC) {}
    }
  }
}
