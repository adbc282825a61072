/*
 * Ready-made ResultsProducer.VoidReadyProcessor objects and factories that turn the outcomes of a
 * statement into a single value, a count, a collection or a callback. Each processor answers four
 * callbacks: empty(), results() for a result set, parameterResults() for out parameters, and
 * updateCount(). Most of them return a neutral fallback from the callbacks they ignore. The
 * results() implementations that read rows move the cursor with next(), so rows they read are used
 * up. allResults and firstResult wrap processors into functions that drive a ResultsProducer
 * through processRemaining.
 */
@file:JvmName("StandardResultsProcessors")

package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.util.ThrowableConsumer
import com.intellij.util.ThrowableConvertor
import java.util.function.IntConsumer

/**
 * Reads only the first column of the first row. It yields null when there are no rows, and for
 * update counts, out parameters and empty outcomes.
 */
@JvmField
val FIRST_BOOLEAN: ResultsProducer.VoidReadyProcessor<Boolean?> = object : ResultsProducer.VoidReadyProcessor<Boolean?> {
  override fun empty(): Boolean? {
    return null
  }

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): Boolean? {
    // Only one next() call is made, so any further rows are left unread.
    return if (resultSet.next()) {
      resultSet.getBoolean(1)
    }
    else null
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int, retriever: (OutParameter<*>) -> Any?): Boolean? {
    return null
  }

  override fun updateCount(count: Int): Boolean? {
    return null
  }
}

/**
 * Hands back the result set itself without calling next(), so the caller starts before the first
 * row. Every other outcome maps to null.
 */
@JvmField
val RESULT_SET: ResultsProducer.VoidReadyProcessor<RemoteResultSet?> = object : ResultsProducer.VoidReadyProcessor<RemoteResultSet?> {
  override fun empty(): RemoteResultSet? = null

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): RemoteResultSet? = resultSet

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int, retriever: (OutParameter<*>) -> Any?): RemoteResultSet? = null

  override fun updateCount(count: Int): RemoteResultSet? = null
}

/**
 * Same as firstString(1): the string in column 1 of the first row.
 */
@JvmField
val FIRST_STRING: ResultsProducer.VoidReadyProcessor<String?> = firstString(1)

/**
 * Adds the integer in column 1 over all rows, so rows holding 3 and 4 give 7. No rows, update
 * counts, out parameters and empty outcomes all give 0. The sum uses plain Int arithmetic, so very
 * large totals wrap around.
 */
@JvmField
val SUM: ResultsProducer.VoidReadyProcessor<Int> = object : ResultsProducer.VoidReadyProcessor<Int> {
  override fun empty(): Int = 0

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): Int {
    var result = 0
    while (resultSet.next()) {
      result += resultSet.getInt(1)
    }
    return result
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int,
    retriever: (OutParameter<*>) -> Any?): Int = 0

  override fun updateCount(count: Int): Int = 0
}

/**
 * Uses -1 to mark any outcome that is not an update count, so a SELECT gives -1 while an UPDATE
 * touching 5 rows gives 5.
 */
@JvmField
val UPDATE_COUNT: ResultsProducer.VoidReadyProcessor<Int> = object : ResultsProducer.VoidReadyProcessor<Int> {
  override fun empty(): Int = -1

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): Int = -1

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int,
    retriever: (OutParameter<*>) -> Any?): Int = -1

  override fun updateCount(count: Int): Int = count
}

/**
 * Works like UPDATE_COUNT but the caller picks the fallback instead of -1. For example,
 * updateCount(0) yields 0 for a query that returned rows.
 */
fun updateCount(value: Int): ResultsProducer.VoidReadyProcessor<Int> = object : ResultsProducer.VoidReadyProcessor<Int> {
  override fun empty(): Int = value

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): Int {
    return value
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int, retriever: (OutParameter<*>) -> Any?): Int {
    return value
  }

  override fun updateCount(count: Int): Int {
    return count
  }
}

/**
 * Pushes each update count to consumer and returns Unit. Result sets and out parameters are
 * ignored and never read.
 */
fun updateCount(consumer: IntConsumer): ResultsProducer.VoidReadyProcessor<Unit> = object : ResultsProducer.VoidReadyProcessor<Unit> {
  override fun empty() {}

  override fun updateCount(count: Int) {
    consumer.accept(count)
  }
  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit) {
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int,
    retriever: (OutParameter<*>) -> Any?) {
  }
}

/**
 * columnIndex goes straight to getString. The result is null when the first next() finds no row.
 */
fun firstString(columnIndex: Int): ResultsProducer.VoidReadyProcessor<String?> = object : ResultsProducer.VoidReadyProcessor<String?> {
  override fun empty(): String? = null

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): String? {
    // The inner return leaves the function at once; this acts the same as a plain if-expression.
    return if (resultSet.next()) return resultSet.getString(columnIndex) else null
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int, retriever: (OutParameter<*>) -> Any?): String? = null

  override fun updateCount(count: Int): String? = null
}

/**
 * transformer is called once per callback. It gets either the result set placed on its first row
 * or null, so it must handle null. For example, first { it?.getInt(1) ?: 0 } gives 0 for update
 * counts.
 */
fun <T> first(transformer: (RemoteResultSet?) -> T): ResultsProducer.VoidReadyProcessor<T> = object : ResultsProducer.VoidReadyProcessor<T> {
  override fun empty(): T = transformer(null)

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): T {
    return transformer(if (resultSet.next()) resultSet else null)
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int,
    retriever: (OutParameter<*>) -> Any?): T {
    return transformer(null)
  }

  override fun updateCount(count: Int): T {
    return transformer(null)
  }
}

/**
 * Counts rows, stopping once max rows have been read. With 5 rows and max = 2 it reads two rows
 * and returns 2. A negative max, such as the default -1, never equals the count (which starts at
 * 1), so every row is counted.
 */
fun linesCount(max: Int = -1): ResultsProducer.VoidReadyProcessor<Int> = object : ResultsProducer.VoidReadyProcessor<Int> {
  override fun empty(): Int {
    return 0
  }

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): Int {
    // max = 0 returns before the first next(), so the cursor is not moved.
    if (max == 0) {
      return 0
    }
    var count = 0
    while (resultSet.next()) {
      count++
      if (count == max) {
        break
      }
    }
    return count
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int,
    retriever: (OutParameter<*>) -> Any?): Int {
    return 0
  }

  override fun updateCount(count: Int): Int {
    return 0
  }
}

/**
 * Reads by position; this and the overload below both delegate to the getter form.
 */
fun listOfStrings(columnIndex: Int): ResultsProducer.VoidReadyProcessor<List<String>> = listOfStrings({ it.getString(columnIndex) })

fun listOfStrings(columnName: String): ResultsProducer.VoidReadyProcessor<List<String>> = listOfStrings({ it.getString(columnName) })

fun listOfStrings(getter: (RemoteResultSet) -> String): ResultsProducer.VoidReadyProcessor<List<String>> {
  // A new ArrayList is made per call of this factory. That same list is returned from every
  // callback and keeps growing across result sets. The cast only widens the element type from
  // ArrayList to List.
  return collectStrings(ArrayList<String>(), getter) as ResultsProducer.VoidReadyProcessor<List<String>>
}

/**
 * Convenience overload reading the given column of each row into res.
 */
fun <C : MutableCollection<String>> collectStrings(res: C, columnIndex: Int): ResultsProducer.VoidReadyProcessor<C> = collectStrings(res) { it.getString(columnIndex) }

/**
 * Appends one getter value per row to the caller-owned res and returns that same instance from
 * every callback, empty() included. Reusing the processor keeps adding to res. With a Set,
 * duplicate strings collapse.
 */
fun <C : MutableCollection<String>> collectStrings(res: C, getter: (RemoteResultSet) -> String): ResultsProducer.VoidReadyProcessor<C> = object : ResultsProducer.VoidReadyProcessor<C> {
  override fun empty(): C {
    return res
  }

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): C {
    while (resultSet.next()) {
      val s = getter(resultSet)
      res.add(s)
    }
    return res
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int,
    retriever: (OutParameter<*>) -> Any?): C {
    return res
  }

  override fun updateCount(count: Int): C {
    return res
  }
}

/**
 * Uses a shared do-nothing runnable when the caller has nothing to run for non-result outcomes.
 */
fun results(consumer: ThrowableConsumer<RemoteResultSet, Exception>): ResultsProducer.VoidReadyProcessor<Unit> = results(consumer, EMPTY_RUNNABLE)

/**
 * consumer gets the result set with its cursor untouched. noResultsRunnable runs on empty, out
 * parameters and each update count, so it may run more than once for one statement.
 */
fun results(consumer: ThrowableConsumer<RemoteResultSet, Exception>, noResultsRunnable: Runnable): ResultsProducer.VoidReadyProcessor<Unit> = object : ResultsProducer.VoidReadyProcessor<Unit> {
  override fun empty() {
    noResultsRunnable.run()
  }

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit) {
    consumer.consume(resultSet)
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int,
    retriever: (OutParameter<*>) -> Any?) {
    noResultsRunnable.run()
  }

  override fun updateCount(count: Int) {
    noResultsRunnable.run()
  }
}

/**
 * Builds a function that does nothing until it is called with a producer. It then feeds every
 * remaining outcome to results(consumer).
 */
fun allResults(consumer: ThrowableConsumer<RemoteResultSet, Exception>): (ResultsProducer) -> Unit = { producer ->
  producer.processRemaining(results(consumer))
}

/**
 * Same shape as allResults: the returned function passes the producer's remaining outcomes to a
 * StandardResultsProcessorsFirstResultClosure1x1 built around consumer.
 */
fun firstResult(consumer: ThrowableConsumer<RemoteResultSet, Exception>): (ResultsProducer) -> Unit = { producer: ResultsProducer ->
  producer.processRemaining(StandardResultsProcessorsFirstResultClosure1x1(consumer))
}

/**
 * The Kotlin lambda is SAM-converted to ThrowableConvertor, and the fallback is null.
 */
fun <T> resultsTransformer(convertor: (RemoteResultSet) -> T?): ResultsProducer.VoidReadyProcessor<T?> = throwableResultsTransformer(convertor)

fun <T> throwableResultsTransformer(convertor: ThrowableConvertor<RemoteResultSet, T?, Exception>): ResultsProducer.VoidReadyProcessor<T?> = throwableResultsTransformer(convertor, null)


/**
 * convertor gets the result set unread. A null conversion is replaced by default, so with default
 * 0 a null result and a missing result both come back as 0.
 */
fun <T> throwableResultsTransformer(convertor: ThrowableConvertor<RemoteResultSet, T?, Exception>, default: T?): ResultsProducer.VoidReadyProcessor<T?> = object : ResultsProducer.VoidReadyProcessor<T?> {
  override fun empty(): T? {
    return default
  }

  override fun results(
    resultSet: RemoteResultSet,
    subQueryIndex: Int,
    resultSetIndex: Int,
    referenceInfo: ResultsProducer.ReferenceInfo?,
    referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): T? {
    return convertor.convert(resultSet) ?: default
  }

  override fun parameterResults(
    parameters: List<OutParameter<*>>,
    subQueryIndex: Int,
    resultSetIndex: Int,
    retriever: (OutParameter<*>) -> Any?): T? {
    return default
  }

  override fun updateCount(count: Int): T? {
    return default
  }
}

/**
 * Because of type erasure the unchecked cast does not check anything here. A type mismatch only
 * shows up where the value is later used as T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> parameterRetriever(index: Int): (ResultsProducer) -> T? = { it.getParameterValue(index) as T? }

/**
 * One shared no-op instance, used as the default noResultsRunnable.
 */
private val EMPTY_RUNNABLE = Runnable {}
