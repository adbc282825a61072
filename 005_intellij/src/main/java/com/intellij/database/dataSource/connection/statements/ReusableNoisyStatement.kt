/*
 * Wraps a reusable smart statement, adding executeBatch that unwraps the Either result with
 * tryGet, declared to throw SQLException.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.tryGet

import java.sql.SQLException

class ReusableNoisyStatement<INPUT>(val statement: ReusableSmartStatement<INPUT>) : NoisyStatement<INPUT>(statement) {
  @Throws(SQLException::class)
  fun executeBatch(): ClosableResultsProducer = statement.executeBatch().tryGet()
}
