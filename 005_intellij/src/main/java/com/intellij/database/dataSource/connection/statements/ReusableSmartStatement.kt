/*
 * Extends smart statements with batching and closing: inputs accumulate through addBatch,
 * executeBatch runs them, and noisy wraps this in ReusableNoisyStatement.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.Either

import java.sql.SQLException

interface ReusableSmartStatement<INPUT> : SmartStatement<INPUT>, AutoCloseable {
  @Throws(SQLException::class)
  fun addBatch(input: INPUT)

  fun executeBatch(): Either<StagedException, ClosableResultsProducer>

  override fun close()

  override fun noisy(): ReusableNoisyStatement<INPUT> = ReusableNoisyStatement(this)
}
