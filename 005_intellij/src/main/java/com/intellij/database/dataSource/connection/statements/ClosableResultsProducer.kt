/*
 * A ResultsProducer that is AutoCloseable; close is redeclared without throws Exception.
 */
package com.intellij.database.dataSource.connection.statements

interface ClosableResultsProducer : ResultsProducer, AutoCloseable {
  override fun close()
}
