/*
 * Holds named query parameters, tracing and statistics for introspection queries, and runs those
 * queries on a DBTransaction. A query first passes through preprocessQuery. There a
 * QueryPreprocessor resolves parameter expressions against this context's map, layered over any
 * parent's evaluator and any per-call named parameters. It then goes to runQuery for a single
 * result, or to runQueryByPackIteratePack for results fetched in packs. Contexts form a chain: a
 * child takes its parent's ignored error codes and logger at construction, uses the parent's
 * statistics when it has none, and sends every log message and tracing check up the chain to the
 * root.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.query.CascadeMapEvaluator
import com.intellij.database.introspection.query.CommonPreprocessor
import com.intellij.database.introspection.query.Evaluator
import com.intellij.database.introspection.query.MapEvaluator
import com.intellij.database.introspection.query.PreprocessedQuery
import com.intellij.database.introspection.query.QueryStats
import com.intellij.database.layoutedQueries.DBQueryRunner
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import java.util.TreeMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import org.intellij.lang.annotations.Language
import org.jetbrains.annotations.ApiStatus

/**
 * With no parent the context is a root; otherwise the init block wires parameters, ignored errors
 * and logger through the parent.
 */
open class IntrospectionQueryContext(
  private val parentContext: IntrospectionQueryContext? = null,
  log: Logger? = null
) {

  /**
   * Keys compare ignoring case, so setQueryParameter("Schema", s) and a query reference to :SCHEMA
   * hit the same entry. Values are never null because a null value removes the key.
   */
  protected val parametersMap: MutableMap<String, Any> = newParametersMap()
  private val parametersEvaluator: Evaluator
  /**
   * Vendor error codes on which the pack-based row and list runners stop quietly; null ignores
   * none.
   */
  protected var ignoreQueryErrors: IntArray? = null

  @JvmField
  val log: Logger

  /**
   * When null, queries record statistics into the parent's container, if there is one.
   */
  var statistics: QueryStats? = null
  
  init {
    if (parentContext == null) {
      parametersEvaluator = MapEvaluator(parametersMap)
      ignoreQueryErrors = null
      this.log = log ?: Logger.getInstance(IntrospectionQueryContext::class.java)
    }
    else {
      // The child's own map is combined with the parent's evaluator, so the child's queries see
      // the parent's parameters without copying them.
      parametersEvaluator = CascadeMapEvaluator(parametersMap, parentContext.parametersEvaluator)
      // Takes the parent's array reference at construction time; a new array assigned to the
      // parent afterwards does not reach this child.
      ignoreQueryErrors = parentContext.ignoreQueryErrors
      // A logger passed to a child is stored here, but logMessage still forwards messages to the
      // root, so this value matters only where code reads log directly.
      this.log = log ?: parentContext.log
    }
  }

  /**
   * Register value for :name or @name expression in query passed to [runQuery] or [runQueryForList]
  */
  fun setQueryParameter(name: String, value: Any?) {
    if (value != null) {
      parametersMap[name] = value
    } else {
      parametersMap.remove(name)
    }
  }

  /**
   * Get value for :Name :-expression in query.
  */
  fun getQueryParameter(name: String): Any? {
    // Reads only this context's own map; a value set on a parent context or passed as a named
    // parameter is not visible here.
    return parametersMap.get(name)
  }

  /**
   * Invoked on [QueryPreprocessor.postPreprocess]. If you need to apply some query postprocessing (e.g. check for references to CURRENT_USER only),
   * implement this method.
   */
  protected open fun queryPostPreprocess(buf: StringBuilder): Boolean {
    // Returns false by default; QueryPreprocessor.postPreprocess returns this result as its own.
    return false
  }

  /**
   * Creates a query preprocessor that resolves the context parameters,
   * optionally overridden by [namedParameters].
   */
  protected fun makePreprocessor(namedParameters: Map<String, Any>? = null): CommonPreprocessor {
    // An empty named map is treated like null, so no extra evaluator layer is built.
    return if (namedParameters != null && !namedParameters.isEmpty()) {
      // caller expects that cached parameters can be overridden with provided namedParameters
      createPreprocessor(CascadeMapEvaluator(namedParameters, parametersEvaluator))
    } else {
      createPreprocessor(parametersEvaluator)
    }
  }

  protected open fun createPreprocessor(parametersEvaluator: Evaluator = this.parametersEvaluator): CommonPreprocessor {
    // The inner QueryPreprocessor is bound to this context, so a subclass that overrides
    // queryPostPreprocess changes every query preprocessed here.
    return QueryPreprocessor(parametersEvaluator)
  }

  protected fun <X> preprocessQuery(query: SqlQuery<X>, namedParameters: Map<String, Any>? = null, freeParameters: Array<out Any?>? = null): PreprocessedQuery<X> {
    val preprocessor = makePreprocessor(namedParameters)
    // Free parameters are set only when at least one is given; an empty vararg array leaves the
    // preprocessor untouched.
    freeParameters?.takeIf { !it.isEmpty() }?.let { preprocessor.setFreeParameters(*it) }
    val query = preprocessor.preprocess(query)
    return query
  }

  fun <R> DBTransaction.performQuery(query: SqlQuery<R>): R {
    val pq = preprocessQuery(query)
    val sq = pq.query
    // Runs with no exception handler, so any DBException reaches the caller.
    return runQuery(sq, pq.bindableParameters)
  }

  fun <X> DBTransaction.performQueryHandleEachRow(
    query: SqlQuery<out Iterable<X>?>,
    packSize: Int = 1000,
    action: (X)->Unit

  ) {
    val pq = preprocessQuery(query)
    val sq = pq.query
    // Rows are fetched 1000 per pack here. A DBException whose vendor code is in ignoreQueryErrors
    // ends the iteration quietly, so the rows already passed to action are the only output.
    runQueryHandleEachRow(sq, pq.bindableParameters, packSize, IntrospectionQueryContextPerformQueryHandleEachRowClosure(this@IntrospectionQueryContext), null, action)
  }

  protected fun <X> DBTransaction.performQuery(query: SqlQuery<X>, namedParameters: Map<String, Any>?, vararg freeParameters: Any?): X {
    // freeParameters can be empty array
    val pq = preprocessQuery(query, namedParameters, freeParameters)
    val sq = pq.query
    return runQuery(sq, pq.bindableParameters)
  }

  /**
   * Perform query preprocessing with [namedParameters], run the query by portions of [packSize] rows
   * and collect all rows into a list
  */
  protected fun <R> DBTransaction.performQueryForList(query: SqlQuery<out Iterable<R>?>, namedParameters: Map<String, Any>? = null, packSize: Int = 4096): List<R> {
    val pq = preprocessQuery(query, namedParameters)
    // Same ignore rule as performQueryHandleEachRow: on an ignored error the list holds only the
    // rows fetched before it, with no sign that it is partial.
    return runQueryForList(pq, packSize)
  }

  private fun <R> DBTransaction.runQueryForList(preprocessedQuery: PreprocessedQuery<out Iterable<R>?>, packSize: Int = 4096, listToCollect: MutableList<R>? = null): List<R> {
    // Rows go into listToCollect when one is given, so a caller can gather several queries into
    // one list.
    val list = listToCollect ?: ArrayList<R>()
    val query = preprocessedQuery.query
    this.runQueryByPackIteratePack(query, preprocessedQuery.bindableParameters, packSize, IntrospectionQueryContextRunQueryForListClosure(this@IntrospectionQueryContext)) {
        list.addAll(it)
    }
    return list
  }

  internal fun ignoreThisDbException(exception: DBException): Boolean {
    // True only when ignoreQueryErrors is set and contains the vendor code. With codes [100], an
    // exception with code 100 returns true and any other code returns false.
    return ignoreQueryErrors?.contains(exception.vendorErrorCode) == true
  }

  /**
   * Attempts to perform query by portions on the provided transaction and call [action] for each row.
   * Warning! Result type of the given query should be an iterable.
   * Portion size can be configured by [packSize] param.
   *
  */
  protected fun <R> DBTransaction.runQueryHandleEachRow(
    query: SqlQuery<out Iterable<R>?>,
    parameters: Array<out Any?>? = null,
    packSize: Int = 4096,
    exceptionHandler: ((DBException)->Boolean)? = null,
    queryExtraHandler: ((DBQueryRunner<out Iterable<R>?>)->Unit)? = null,
    action: (R)->Unit,
  ) {
    // Unwraps each pack into single rows; exceptions, statistics and closing are left to the pack
    // runner.
    runQueryByPackIteratePack(query, parameters, packSize, exceptionHandler, queryExtraHandler) {
      it.forEach(action)
    }
  }

  /**
   * Performs query by portions on given transaction and executes [action] for each portion.
   * Warning! Result type of the given query should be an iterable.
   * Portion size can be configured by [packSize] param.
   */
  private fun <R> DBTransaction.runQueryByPackIteratePack(
    query: SqlQuery<out Iterable<R>?>,
    parameters: Array<out Any?>? = null,
    packSize: Int = 4096,
    exceptionHandler: ((DBException)->Boolean)? = null,
    queryExtraHandler: ((DBQueryRunner<out Iterable<R>?>)->Unit)? = null,
    action: (Iterable<R>) -> Unit) {

    val queryDisplayName = query.displayName
    traceQueryText(query, "by portions of $packSize")
    // Falls back only one level, to the direct parent's container, not further along the chain.
    val queryStatContainer = statistics ?: parentContext?.statistics
    val statRecord = queryStatContainer?.registerStart(queryDisplayName)
    var runner: DBQueryRunner<out Iterable<R>?>? = null
    var packCount: Int = 0
    var rowCount: Int = 0
    var failed = false

    val time1 = System.currentTimeMillis()

    try {
      // this.query is the transaction's own method; the runner is closed in finally only if this
      // call returned one.
      runner = this.query(query)
      if (parameters != null && !parameters.isEmpty()) {
        runner.withParams(*parameters)
      }
      runner.packBy(packSize)
      var pack: Iterable<R>? = null
      runner.start()

      // Runs after start and before the first pack is read.
      queryExtraHandler?.invoke(runner)

      do {
        try {
          pack = runner.nextPack()
          // A null pack marks the end of the result.
          if (pack == null)
            break

          // Each pack adds packSize(pack) rows. A List of 1000 rows adds 1000, while a pack that
          // is not a Collection, Array or Map adds 1.
          packCount++
          rowCount += packSize(pack)
        }
        catch (e: DBException) {
          // A DBException while reading a pack goes to the handler. If the handler returns true,
          // the method returns normally and reads no further packs. If it declines, the rethrow
          // lands in the outer catch, which asks the handler again before tracing and rethrowing.
          if (exceptionHandler?.invoke(e) == true) {
            // no need to rethrow the exception
            // return with no exception
            return
          } else {
            throw e
          }
        }

        // action runs outside the inner try, so a DBException it throws reaches only the outer
        // catch, where an accepting handler also ends the method quietly.
        action(pack)
      } while (true)

      trace("Fetched $packCount portions with $rowCount rows")
      traceQueryDebugInfo(time1, queryDisplayName)
    }

    catch (e: DBException) {
      // Marks the statistics record failed; this catch also receives exceptions rethrown from the
      // inner pack catch.
      failed = true
      if (exceptionHandler?.invoke(e) == true) {
        // no need to rethrow the exception
        // return with no exception
        return
      } else {
        // rethrow original exception
        traceQueryDebugInfo(time1, queryDisplayName, e)
        throw e
      }
    }

    catch (e: Throwable) {
      failed = true
      traceQueryDebugInfo(time1, queryDisplayName, e)
      throw e
    }
    finally {
      // Runs on every exit, including the quiet returns above, so the runner is closed and the
      // record gets the elapsed milliseconds and the counts reached so far.
      runner?.close()
      statRecord?.registerFinish(System.currentTimeMillis() - time1, packCount, rowCount, failed)
    }
  }

  private fun packSize(pack: Any?): Int {
    return when(pack) {
      // A null pack counts as zero rows.
      null -> 0
      is Collection<*> -> pack.size
      is Array<*> -> pack.size
      is Map<*, *> -> pack.size
      else -> 1
    }
  }

  protected fun <R> DBTransaction.runQuery(
    @Language("SQL") queryText: String,
    layout: ResultLayout<R>,
    parameters: Array<out Any?>? = null
  ): R {
    // Wraps the text and layout into a SqlQuery so the overload below does the work.
    val query = SqlQuery(queryText, layout)
    return runQuery(query, parameters)
  }

  protected fun <R> DBTransaction.runQuery(
    query: SqlQuery<R>,
    parameters: Array<out Any?>? = null,
    exceptionHandler: ((DBException)->Boolean)? = null
  ): R {
    val queryStatContainer = statistics ?: parentContext?.statistics
    val queryDisplayName = query.displayName

    traceQueryText(query)

    var result: R? = null
    // The runner is created before the try, so if this.query fails there is nothing to close and
    // no statistics are recorded.
    val runner = this.query(query)
    try {
      if (parameters != null && !parameters.isEmpty()) {
        runner.withParams(*parameters)
      }

      // Registered after parameters are bound, and time1 is taken after it, so binding is not in
      // the measured interval.
      val statRecord = queryStatContainer?.registerStart(queryDisplayName)

      var rowCount = 0
      var failed = false
      val time1 = System.currentTimeMillis()

      try {
        result = runner.runOnce()
        if (result is Collection<*>) {
          rowCount = result.size
          trace("Fetched $rowCount rows")
        } else if (result is Array<*>) {
          rowCount = result.size
          trace("Fetched $rowCount items")
        } else if (result is Map<*, *>) {
          rowCount = result.size
          trace("Fetched $rowCount association pairs")
        } else if (result is Boolean) {
          // Under an EXISTENCE layout, true counts as 1 row and false as 0; any other boolean
          // result counts as one row.
          rowCount = if (query.layout.kind == ResultLayout.Kind.EXISTENCE) if (result) 1 else 0 else 1
          trace("Fetched '$result'")
        } else {
          // Any other single value, including null, counts as one row.
          rowCount = 1
        }

        traceQueryDebugInfo(time1, queryDisplayName)
      }
      catch (e: DBException) {
        failed = true
        // Unlike the pack runner, an accepted exception is not swallowed; it becomes a
        // ProcessCanceledException, so a caller never gets a result from a failed query.
        if (exceptionHandler?.invoke(e) == true) {
          // the handler accepted the exception: cancel instead of rethrowing it
          throw ProcessCanceledException()
        } else {
          // rethrow original exception
          traceQueryDebugInfo(time1, queryDisplayName, e)
          throw e
        }
      }
      finally {
        // Records the run as a single pack.
        statRecord?.registerFinish(System.currentTimeMillis() - time1, 1, rowCount, failed)
      }
    }
    finally {
      runner.close()
    }

    // Unchecked cast of whatever runOnce returned; this line is reached only when runOnce did not
    // throw.
    return result as R
  }

  private fun traceQueryText(query: SqlQuery<*>, headerSuffix: CharSequence? = null) {
    if (tracing) {
      // Built only when tracing, because it copies the full query source text.
      val b = StringBuilder() //for debug output
        .append("Performing query ").append(query.displayName)
      if (headerSuffix != null)
        b.append(' ').append(headerSuffix)
      b.append('\n')
        .append("-------- 8< ---------------------------------------------------------- SQL -----")
        .append('\n')
        .append(query.sourceText).append('\n')
        .append("-------- >8 --------------------------------------------------------------------")
        .append('\n')
      trace(b.toString())
    }
  }

  private fun traceQueryDebugInfo(time1: Long, queryDisplayName: String, e: Throwable? = null) {
    if (tracing) {
      val time2 = System.currentTimeMillis()
      // Converts elapsed milliseconds to seconds, so 1500 ms gives 1.5.
      val diff = (time2 - time1).toDouble() / 1000
      val msg =
        if (e == null) "Query $queryDisplayName completed in $diff s."
        else {
          if (e is DBException) "Query $queryDisplayName failed in $diff s. with DB exception: ${e.message}"
          else "Query $queryDisplayName failed in $diff s. with exception ${e.javaClass.simpleName}: ${e.message}"
        }
      trace(msg)
    }
  }

  /**
   * JvmOverloads adds a one-argument overload for Java callers; logError below does the same.
   */
  @JvmOverloads fun logWarn(message: String, exception: Exception? = null): Unit = logMessage(LogLevel.WARNING, message, exception)

  @JvmOverloads fun logError(message: String, exception: Exception? = null): Unit = logMessage(LogLevel.ERROR, message, exception)

  protected inline fun traceBuildingString(builderAction: (StringBuilder) -> Unit) {
    if (tracing) {
      val sb = StringBuilder()
      // Inline and guarded by tracing, so the builder lambda does no work when tracing is off.
      builderAction(sb)
      trace(sb.toString())
    }
  }

  /**
   * Not guarded by tracing, so the string is always built and then logged at TRACE level. The
   * format is "message ClassName: text", with "Exception" used when message is null and the colon
   * part dropped when the exception has no message.
   */
  protected fun traceException(message: String?, exception: Throwable) {
    val builder = StringBuilder()
      .append(message ?: "Exception").append(' ').append(exception.javaClass.simpleName)
    val em = exception.message
    if (em != null)
      builder.append(": ").append(em)

    trace(builder.toString())
  }

  protected inline fun trace(messageProducer: () -> String) {
    // The producer is called only when tracing is on, so costly messages are never built
    // otherwise.
    if (tracing) trace(messageProducer())
  }

  @ApiStatus.Internal
  fun trace(message: String) {
    logMessage(LogLevel.TRACE, message, null)
  }

  protected open fun logMessage(level: LogLevel, message: String, exception: Exception?) {
    // Messages climb to the root context, which writes them into its own logger; subclasses may
    // override this to send them elsewhere.
    if (parentContext != null) parentContext.logMessage(level, message, exception)
    else logMessageIntoLogger(log, level, message, exception)
  }

  /**
   * Asks the parent first, so the root's logger decides whether tracing is on for the whole chain.
   */
  protected open val tracing: Boolean get() = parentContext?.tracing ?: log.isTraceEnabled

  /**
   * Declared inner so postPreprocess can call the enclosing context's queryPostPreprocess.
   */
  inner class QueryPreprocessor(evaluator: Evaluator) : CommonPreprocessor(true, evaluator) {
    override fun postPreprocess(buf: StringBuilder): Boolean {
      return queryPostPreprocess(buf)
    }
  }

  protected companion object {
    fun newParametersMap(): MutableMap<String, Any> = TreeMap<String, Any>(String.CASE_INSENSITIVE_ORDER)

    fun logMessageIntoLogger(logger: Logger, level: LogLevel, message: String, exception: Exception?) {
      when (level) {
        LogLevel.ERROR -> logger.error(message, exception)
        LogLevel.WARNING -> logger.warn(message, exception)
        LogLevel.INFO -> logger.info(message, exception)
        LogLevel.DEBUG -> logger.debug(message, exception)
        // The exception is dropped at TRACE level because only the message is passed.
        LogLevel.TRACE -> logger.trace(message)
        // ALL is written as an error, and any other level logs nothing.
        LogLevel.ALL -> logger.error(message, exception)
        else -> {}
      }
    }
  }

}
