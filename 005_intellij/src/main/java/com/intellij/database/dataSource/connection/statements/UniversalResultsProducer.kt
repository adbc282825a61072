/*
 * Walks every outcome of one executed statement in order: first what execute returned, then each
 * further result the statement yields, and last the result sets returned through cursor out
 * parameters of a callable statement. A Source object holds which of these three stages is active.
 * advance pulls from it until a result set or update count is ready, and processCurrent hands that
 * item to a processor. Result sets a processor reports as referenced from the current one are
 * queued and read before the source is asked again, and each keeps its parent open through a
 * dependency count. Callers must call advance before processCurrent, and close releases the
 * results before the statement.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.statements.ResultsProducer.ReferenceInfo
import com.intellij.database.remote.jdbc.RemoteCallableStatement
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import com.intellij.database.util.DbImplUtilCore

internal class UniversalResultsProducer<T : RemoteStatement>(
  private val statement: StatementHolder.CloseableRef<T>,
  private val mark: SmartStatementMark,
  private val configuration: Configuration,
  private val connection: DatabaseConnectionCore,
  result: ExecutionResult,
) : ClosableResultsProducer {

  // Helps to keep track of nested results
  private var currentResults: Results? = null
  /**
   * Nested result sets queued by processCurrent and taken first in, first out, ahead of the
   * source.
   */
  private val referencedResultsList = mutableListOf<ReferencedResults>()

  /**
   * Raised only when the source reports another result set, so referenced sets keep the sub-query
   * index their parent had.
   */
  private var currentSubQueryIndex: Int = 0
  /**
   * Counts every result set obtained, referenced ones included, and is checked against the max
   * results limit and the requested results index.
   */
  private var currentResultSetIndex: Int = 0

  /**
   * -1 means there is no update count; every step resets it to that value.
   */
  private var updateCount: Int = -1
  private var parameters: List<OutParameter<*>> = result.outParameters

  /**
   * Starts on what execute already returned; advanceContentAndSource swaps it for each next stage.
   */
  private var source: Source = ResultSource(result, statement.value)

  override fun processRemaining(processor: ResultsProducer.Processor<Unit>) {
    if (hasParameterResults()) {
      // When any out parameter is a cursor, all parameters are reported first as one item, taking
      // the next sub-query and result set indices.
      processor.parameterResults(parameters, ++currentSubQueryIndex, ++currentResultSetIndex, this::getParameterValue)
    }
    // Drains every remaining item, and the anonymous processor forwards each call unchanged to the
    // caller's processor.
    while (advance()) {
      processCurrent(object : ResultsProducer.Processor<Unit> {
        override fun results(
          resultSet: RemoteResultSet,
          subQueryIndex: Int,
          resultSetIndex: Int,
          referenceInfo: ReferenceInfo?,
          referenceConsumer: (RemoteResultSet, ReferenceInfo) -> Unit
        ) = processor.results(resultSet, subQueryIndex, resultSetIndex, referenceInfo, referenceConsumer)

        override fun parameterResults(
          parameters: List<OutParameter<*>>,
          subQueryIndex: Int,
          resultSetIndex: Int,
          retriever: (OutParameter<*>) -> Any?
        ) = processor.parameterResults(parameters, subQueryIndex, resultSetIndex, retriever)

        override fun updateCount(count: Int) = processor.updateCount(count)
      })
    }
  }

  override fun <R : Any?> processCurrent(processor: ResultsProducer.Processor<R>): R {
    return if (hasResults()) {
      val current = currentResults!!
      val referencedResults = current as? ReferencedResults
      val currentReferenceInfo = referencedResults?.referenceInfo
      // The consumer queues a result set found inside this one; building the ReferencedResults
      // raises current's dependency count, so the next advance cannot close current while that
      // child is pending.
      processor.results(current.resultSet, currentSubQueryIndex, currentResultSetIndex, currentReferenceInfo) { rs, ri ->
        referencedResultsList.add(ReferencedResults(rs, current, ri))
      }
    }
    else if (hasUpdateCount()) {
      processor.updateCount(updateCount)
    }
    else {
      // Reached when advance returned false or was never called.
      error("Please, call advance before processCurrent() and make sure that results exits")
    }
  }

  override fun <V> getParameterValue(parameter: OutParameter<V>): V? = when (val stmt = statement.value) {
    is RemoteCallableStatement -> parameter.retrieve(stmt)
    else -> throw AssertionError("The statement class is ${stmt.javaClass.simpleName} when expected CallableStatement")
  }

  /**
   * Takes the first indexed out parameter with this index and yields null when no parameter has
   * it.
   */
  override fun getParameterValue(index: Int): Any? = parameters
    .filterIsInstance<IndexedOutParameter<*>>()
    .firstOrNull { it.index == index }
    ?.let { getParameterValue(it) }

  @Throws(StagedException::class)
  override fun advance(): Boolean {
    // CONTINUE marks a skipped or empty step, so the loop runs until a result is ready (true) or a
    // source says FINISH (false).
    var state = advanceContentAndSource()
    while (state == Verdict.CONTINUE) {
      state = advanceContentAndSource()
    }
    return state == Verdict.STOP_ON_RESULT
  }

  override fun close() {
    // Warnings are printed while the statement is still open, and the result sets are closed
    // before the statement itself is closed.
    connection.auditService.warningsListener.printStatementWarnings(statement.value, mark)
    closeAllResults()
    connection.auditService.resultsProcessed(mark)
    DbImplUtilCore.closeSafe(statement)
  }

  /**
   * This function switches all the necessary variables so, as a result, some of them will have a result that may be currently accessed.
   * Returns a [Verdict] about the result, so we know if we should stop execution process or skip the previous result
   */
  private fun advanceContentAndSource(): Verdict {
    val state = advanceCurrentSourceContent()
    // The source advances after every step, even one that returned a result, and each source picks
    // its successor from whether this step produced anything.
    source = source.advance(hasResults() || hasUpdateCount())
    return state
  }

  /**
   * Checks if the current source has any more content to fetch or runs out.
   */
  private fun advanceCurrentSourceContent(): Verdict {
    // The previous item is released first; a parent with pending referenced sets stays open
    // because its close returns early.
    closeCurrentResults()
    updateCount = -1
    if (referencedResultsList.isNotEmpty()) {
      // Queued nested sets are read before the source is asked for anything new.
      currentResults = referencedResultsList.removeFirst()
    }
    else if (source.hasMoreResultSets()) {
      ++currentSubQueryIndex
      val set = connection.runReportingAndGet(StagedException.Stage.GET_RESULT_SET, mark) { source.getResultSet() }
      if (set != null) {
        currentResults = RootResults(set)
      }
    }
    if (currentResults != null) {
      ++currentResultSetIndex
      val auditService = connection.auditService
      auditService.resultsOpened(currentResults!!.resultSet, mark)

      // A non-positive limit means there is no limit
      if (SmartStatementFactory.maxResults.let { it >= 1 && it < currentResultSetIndex }) {
        connection.auditService.message(DatabaseBundle.message("notification.content.maximum.number.result.sets.per.query.reached", SmartStatementFactory.maxResults), mark)
        return Verdict.CONTINUE
      }
      else if (!requestedResultsReached()) {
        connection.auditService.message(DatabaseBundle.message("notification.content.skipping.result.set"), mark)
        return Verdict.CONTINUE
      }
    }
    else {
      // With no result set here the item may be an update count, and -1 means this stage has
      // nothing left.
      updateCount = connection.runReportingAndGet(StagedException.Stage.GET_UPDATE_COUNT, mark) { source.getUpdateCount() }
      if (!hasUpdateCount()) {
        // The stage decides whether an empty step ends everything or passes on to the next source.
        return source.noResultsVerdict()
      }
      connection.auditService.updateCount(updateCount, mark)
    }
    return Verdict.STOP_ON_RESULT
  }

  private fun closeAllResults() {
    closeAllReferencedResults()
    closeCurrentResults()
  }

  private fun closeAllReferencedResults() {
    // Goes from the last queued set to the first, and each close may also release a parent.
    referencedResultsList.asReversed().forEach(::closeResults)
    referencedResultsList.clear()
  }

  private fun closeCurrentResults() {
    currentResults?.let(::closeResults)
    currentResults = null
  }

  /**
   * Auditing is told before close, which Results may skip while dependents remain.
   */
  private fun closeResults(results: Results) = results.use {
    connection.auditService.beforeResultsClosing(it.resultSet, mark)
  }

  private fun hasUpdateCount() = updateCount != -1

  private fun hasResults() = currentResults != null

  private fun hasParameterResults() = parameters.any { isResultSet(it) }

  sealed class Results(val resultSet: RemoteResultSet, var dependencyCounter: Int = 0) : AutoCloseable {
    protected var isClosed: Boolean = false

    override fun close() {
      // Skipped on a second call, or while referenced sets built on this one are still open.
      if (!canBeClosed) return
      isClosed = true
      JdbcNativeUtil.performSafe(resultSet::close)
    }

    protected val canBeClosed: Boolean
      get() = !isClosed && dependencyCounter == 0
  }

  private class RootResults(resultSet: RemoteResultSet) : Results(resultSet)
  private class ReferencedResults(resultSet: RemoteResultSet, private val referencingResults: Results, val referenceInfo: ReferenceInfo) : Results(resultSet) {
    init {
      ++referencingResults.dependencyCounter
    }

    override fun close() {
      // This returns early while other result sets still depend on this one, so the underlying
      // result set stays open and the parent keeps its count.
      if (!canBeClosed) {
        return
      }

      super.close()
      // Once its last dependent is gone the parent is closed too, since its own earlier close
      // returned early.
      --referencingResults.dependencyCounter
      referencingResults.close()
    }
  }

  private interface Source {
    fun hasMoreResultSets(): Boolean
    fun getResultSet(): RemoteResultSet?
    fun getUpdateCount(): Int
    fun advance(hasSomething: Boolean): Source
    fun noResultsVerdict(): Verdict
  }

  /**
   * Source with result of [RemoteCallableStatement.execute] method
   */
  private class ResultSource(private val executionResult: ExecutionResult,
                             private val statement: RemoteStatement) : Source {
    /**
     * Reads what execute already produced and does not move the statement on.
     */
    override fun hasMoreResultSets() = executionResult.hasResultSet()
    override fun getResultSet() = executionResult.resultSet
    override fun getUpdateCount() = executionResult.updateCount
    /**
     * Always hands over to the statement after one step.
     */
    override fun advance(hasSomething: Boolean) = StatementSource(statement, executionResult)
    /**
     * An empty execute result does not end the walk, because the statement may still have more
     * results.
     */
    override fun noResultsVerdict() = Verdict.CONTINUE
  }

  /**
   * Source with result of [RemoteCallableStatement.getMoreResults] method
   */
  private class StatementSource(private val statement: RemoteStatement,
                                private val executionResult: ExecutionResult) : Source {
    override fun hasMoreResultSets() = statement.moreResults
    override fun getResultSet() = statement.resultSet
    override fun getUpdateCount() = statement.updateCount
    /**
     * Moves to the cursor out parameters only after an empty step, and only for a callable
     * statement that has out parameters.
     */
    override fun advance(hasSomething: Boolean) = if (!hasSomething && shouldCheckOutParameters()) ParametersSource(statement as RemoteCallableStatement, executionResult.outParameters) else this
    /**
     * Without cursor parameters to read, an empty step here is the end.
     */
    override fun noResultsVerdict() = if (shouldCheckOutParameters()) Verdict.CONTINUE else Verdict.FINISH

    private fun shouldCheckOutParameters() = statement is RemoteCallableStatement && executionResult.outParameters.isNotEmpty()
  }

  private class ParametersSource(private val statement: RemoteCallableStatement,
                                 private val params: List<OutParameter<*>>) : Source {
    /**
     * Offset into params just past the last cursor parameter handed out.
     */
    private var currentIdx = 0
    private var currentResults: RemoteResultSet? = null

    override fun getResultSet(): RemoteResultSet? {
      currentResults = nextResultSet()
      return currentResults
    }

    override fun hasMoreResultSets(): Boolean {
      val results = currentResults
      // The cursor set handed out last is closed here through performSafe, whatever the lookup
      // returns.
      try {
        return nextResultsIndex() != -1
      }
      finally {
        if (results != null) {
          JdbcNativeUtil.performSafe(results::close)
        }
      }
    }
    override fun getUpdateCount() = -1
    override fun advance(hasSomething: Boolean) = this
    override fun noResultsVerdict() = Verdict.FINISH

    private fun nextResultSet(): RemoteResultSet? {
      val index = nextResultsIndex()
      val remaining = remaining()
      // For params [value, cursor, cursor] with currentIdx 0, the index is 1 and currentIdx
      // becomes 2; next the index is 0 and currentIdx becomes 3; then -1 leaves it at params.size.
      currentIdx = if (index == -1) params.size else currentIdx + index + 1
      return if (index == -1) null else {
        val o = remaining[index]
        (o as? CallableStatementData.SimpleOutParameter)?.let { retrieveResultSet(it, statement) }
      } as? RemoteResultSet
    }

    /**
     * Index is relative to remaining(), not to params.
     */
    private fun nextResultsIndex() = remaining().indexOfFirst { isResultSet(it) }
    /**
     * Empty once currentIdx reaches the end, which makes nextResultsIndex return -1.
     */
    private fun remaining(): List<OutParameter<*>> = if (currentIdx < params.size) params.subList(currentIdx, params.size) else listOf()
  }

  /**
   * Here are some "transparent" results that needs some kind of special handling
   */
  private enum class Verdict {
    /**
     * Nothing processed, just skip the request and continue execution
     */
    CONTINUE,

    /**
     * The execution on any results or update count reached or statement ended.
     */
    STOP_ON_RESULT,

    /**
     * There is nothing left in the job and it should stop
     */
    FINISH
  }

  /**
   * A null or non-positive resultsIndex accepts every set; otherwise only the set whose index
   * matches is accepted.
   */
  private fun requestedResultsReached() = configuration.resultsIndex?.let {
    it <= 0 || it == currentResultSetIndex
  } ?: true

}

/** Whether the out parameter gives back a result set (a cursor) rather than a value. */
private fun isResultSet(parameter: OutParameter<*>): Boolean =
  (parameter as? CallableStatementData.SimpleOutParameter<*>)?.expectsResultSet == true

/** The result set a cursor out parameter gives back on the callable statement that ran. */
private fun retrieveResultSet(parameter: CallableStatementData.SimpleOutParameter<*>, statement: RemoteStatement): RemoteResultSet? =
  parameter.retrieve(statement as RemoteCallableStatement) as? RemoteResultSet
