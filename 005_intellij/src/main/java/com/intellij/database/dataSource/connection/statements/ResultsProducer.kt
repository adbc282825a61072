package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteResultSet

import java.sql.SQLException

interface ResultsProducer {
  @Throws(SQLException::class)
  fun advance(): Boolean
  /**
   * Any SQLException ends iteration here and is not rethrown, so a failed advance looks the same
   * as no more results.
   */
  fun advanceSafe(): Boolean = try {
    advance()
  }
  catch (e: SQLException) {
    false
  }

  fun <T : Any?> processCurrent(processor: Processor<T>): T

  fun processRemaining(processor: Processor<Unit>)

  fun <T> getParameterValue(parameter: OutParameter<T>): T?
  fun getParameterValue(index: Int): Any?
  /**
   * Handles each result of an executed statement: result sets, out parameters and update counts.
   */
  interface Processor<T> {
    /**
     * In some cases resultSet might be a reference to something outside, in which case materialization can be done before calling the action (which might aid session sharing or be implemented in some other way)
     */
    @Throws(Exception::class)
    fun results(resultSet: RemoteResultSet, subQueryIndex: Int, resultSetIndex: Int, referenceInfo: ReferenceInfo?, referenceConsumer: (RemoteResultSet, ReferenceInfo) -> Unit): T
    @Throws(Exception::class)
    fun parameterResults(parameters: List<OutParameter<*>>, subQueryIndex: Int, resultSetIndex: Int, retriever: (OutParameter<*>) -> Any?): T
    @Throws(Exception::class)
    fun updateCount(count: Int): T
  }

  /**
   * Describes how a result set that refers to other data should be read.
   */
  data class ReferenceInfo(val columnName: String?, val isUnwrapping: Boolean)

  /**
   * A processor that can also produce a value when the statement yielded no results at all.
   */
  interface VoidReadyProcessor<T> : Processor<T> {
    fun empty(): T
  }
}
