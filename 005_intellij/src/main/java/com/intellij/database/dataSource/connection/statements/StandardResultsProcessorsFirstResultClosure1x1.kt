/*
 * Reads rows from a result set and hands them to a consumer, but only for the result set numbered
 * 1. Update counts and out-parameter results are ignored, so the processor yields Unit and its
 * effects are only the consumer's.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.util.ThrowableConsumer

class StandardResultsProcessorsFirstResultClosure1x1(private val consumer: ThrowableConsumer<RemoteResultSet, Exception>)
  : ResultsProducer.Processor<Unit> {
  override fun results(resultSet: RemoteResultSet, subQueryIndex: Int, resultSetIndex: Int, referenceInfo: ResultsProducer.ReferenceInfo?,
                       referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit) {
    // only the first result set is passed to the consumer
    if (resultSetIndex != 1) return
    // The consumer gets the same result set object once per row, with its cursor on that row, so
    // it must read values during the call rather than keep the reference.
    while (resultSet.next()) consumer.consume(resultSet)
  }

  /**
   * Update counts are ignored on purpose: only rows matter to this processor.
   */
  override fun updateCount(count: Int) {}

  override fun parameterResults(parameters: List<OutParameter<*>>,
                                subQueryIndex: Int,
                                resultSetIndex: Int,
                                retriever: (OutParameter<*>) -> Any?
  ) {}
}
