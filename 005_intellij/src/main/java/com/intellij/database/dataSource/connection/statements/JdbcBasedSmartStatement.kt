/*
 * Runs one statement against a remote JDBC connection in fixed stages. A statement is obtained
 * through statementHolder, which creates and configures one on demand. The before hook binds
 * inputs and returns resources, the statement is executed, those resources are closed, and the
 * after hook adjusts the result. Each stage runs through connection.runReporting tagged with its
 * StagedException stage, so failures travel as the Left of an Either. currentStatement is set only
 * while execution is in flight, which is what running and cancel observe. Simple runs plain SQL
 * text, Parameterized binds inputs into a prepared statement, and Call also handles out
 * parameters.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.dataSource.connection.statements.StagedException.Stage.CANCEL
import com.intellij.database.dataSource.connection.statements.StagedException.Stage.CONFIGURE_STATEMENT
import com.intellij.database.dataSource.connection.statements.StagedException.Stage.CREATE_STATEMENT
import com.intellij.database.dataSource.connection.statements.StagedException.Stage.EXECUTE
import com.intellij.database.dataSource.connection.statements.StagedException.Stage.PARAMETERS_COMPLETION
import com.intellij.database.dataSource.connection.statements.StagedException.Stage.RESULTS_PROCESSING
import com.intellij.database.dataSource.connection.transformSafe
import com.intellij.database.datagrid.JdbcColumnDescriptor
import com.intellij.database.remote.jdbc.RemoteCallableStatement
import com.intellij.database.remote.jdbc.RemoteCloseable
import com.intellij.database.remote.jdbc.RemotePreparedStatement
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.remote.jdbc.helpers.JdbcHelper
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import java.sql.ResultSet
import java.sql.SQLException
import java.util.BitSet
import kotlin.Pair

/**
 * INPUT is what callers pass to execute; STATEMENT is the remote statement kind that the subclass
 * creates and that every hook receives.
 */
abstract class JdbcBasedSmartStatement<INPUT, STATEMENT : RemoteStatement>(protected val connection: DatabaseConnectionCore,
                                                                           protected val auditService: ListenerAuditService,
                                                                           protected val configuration: Configuration) : SmartStatement<INPUT>, SmartStatementMark {
  companion object {
    private val LOG = Logger.getInstance(JdbcBasedSmartStatement::class.java)
  }

  protected abstract val statementHolder: StatementHolder<STATEMENT>
  /**
   * Non-null only inside memorizeAndExecute, between the start of before and the finally block, so
   * running is true only during that window.
   */
  private var currentStatement: STATEMENT? = null

  override val source: SmartStatementSource
    get() = configuration.source
  override val running: Boolean
    get() = currentStatement != null
  override val department: DatabaseDepartment
    get() = configuration.department

  /**
   * The callback runs under the RESULTS_PROCESSING stage, and the producer is closed by use once
   * the callback returns or throws.
   */
  override fun <T> execute(input: INPUT, mode: ExecutionMode, callback: (ResultsProducer) -> T): Either<StagedException, T> {
    return executeInCommonWay(input, mode).transformSafe {
      connection.runReporting(RESULTS_PROCESSING, this) {
        it.use { producer -> callback(producer) }
      }
    }
  }

  /**
   * The caller owns the returned producer and must close it; ExceptionTransformer unwraps
   * StagedException so that callers see the underlying exception.
   */
  override fun execute(input: INPUT, mode: ExecutionMode): Either<StagedException, ClosableResultsProducer> {
    return executeInCommonWay(input, mode).shelter { ExceptionTransformer(it) }
  }

  private fun executeInCommonWay(data: INPUT, mode: ExecutionMode): Either<StagedException, ClosableResultsProducer> {
    val statementEither = getCurrentStatement(data)
    // The ref is captured here because the lambda given to shelter receives only the execution
    // result, not the statement ref.
    val statement = statementEither.right
    return statementEither.transformSafe { ref ->
      memorizeAndExecute(data, mode, ref)
    }.shelter { UniversalResultsProducer(statement!!, this, configuration, connection, it) }
  }

  /**
   * With nothing running there is nothing to cancel, so the result is true; otherwise the result
   * is true only if the cancel call did not come back as a Left.
   */
  override fun cancel(): Boolean {
    return currentStatement?.let {
      connection.runWithoutReporting(CANCEL, this) { it.cancel() }.isRight
    } ?: true
  }

  private fun memorizeAndExecute(input: INPUT, mode: ExecutionMode, statement: StatementHolder.CloseableRef<STATEMENT>): Either<StagedException, ExecutionResult> {
    val jdbcStatement = statement.value
    // on failure the statement is released only after the audit service has been notified
    var error = false
    val either = try {
      currentStatement = jdbcStatement
      before(input, jdbcStatement).transformSafe { filesToClose ->
        connection.runReporting(EXECUTE, this) {
          Pair(filesToClose, executeJdbcStatement(input, mode, jdbcStatement))
        }.ifLeft {
          for (closeable in filesToClose) {
            try {
              closeable.close()
            }
            catch (t: Throwable) {
              LOG.warn(t)
            }
          }
        }
      }.transformSafe { (filesToClose, result) ->
        for (closeable in filesToClose) {
          try {
            closeable.close()
          }
          catch (t: Throwable) {
            LOG.warn(t)
          }
        }
        // after runs only once every resource from before has been closed.
        after(input, jdbcStatement, result)
      }
    }
    catch (t: Throwable) {
      error = true
      throw t
    }
    finally {
      // The audit service is notified and the running mark cleared on every path; the statement
      // ref is released here only when an exception escaped.
      auditService.afterStatement(this)
      currentStatement = null
      if (error) reportProcessed(statement)
    }
    // A Left releases the ref through reportProcessed; on success the ref stays open, because the
    // producer built in executeInCommonWay still reads from it.
    return either.ifLeft { reportProcessed(statement) }
  }

  @Throws(SQLException::class)
  protected abstract fun executeJdbcStatement(input: INPUT, mode: ExecutionMode, statement: STATEMENT): ExecutionResult

  @Throws(SQLException::class)
  protected abstract fun before(input: INPUT, statement: STATEMENT): Either<StagedException, List<RemoteCloseable>>
  protected abstract fun after(input: INPUT, statement: STATEMENT, result: ExecutionResult): Either<StagedException, ExecutionResult>

  /**
   * The statement is created, escape processing is adjusted and the audit service is told it was
   * opened, all under CREATE_STATEMENT; configuration then follows as a separate stage.
   */
  private fun statementInstance(input: INPUT): Either<StagedException, STATEMENT> {
    return connection.runReporting(CREATE_STATEMENT, this) {
      val statement = createStatement(connection, input)
      statement.updateStatementConfiguration()
      connection.auditService.statementOpened(statement, this)
      statement
    }.transformSafe { statement ->
      try {
        // If configuration fails, whether as a Left or by throwing, the freshly opened statement
        // is closed so it does not outlive the failed attempt.
        connection.runReporting(CONFIGURE_STATEMENT, this) {
          configure(input, statement)
          statement
        }.ifLeft { closeStatement(statement) }
      }
      catch (t: Throwable) {
        closeStatement(statement)
        throw t
      }
    }
  }

  @Throws(SQLException::class)
  protected abstract fun createStatement(connection: DatabaseConnectionCore, input: INPUT): STATEMENT

  @Throws(SQLException::class)
  protected open fun configure(input: INPUT, statement: STATEMENT) {
    val jdbcHelper: JdbcHelper = DbImplUtilCore.getJdbcHelper(connection.dbms)
    // maxRows is applied only when the DBMS helper reports support for it; fetchSize is applied
    // whenever it is set.
    if (configuration.maxRows != null && jdbcHelper.supportsLimitMaxRows()) {
      statement.setMaxRows(configuration.maxRows)
    }
    if (configuration.fetchSize != null) {
      statement.setFetchSize(configuration.fetchSize)
    }
  }

  /**
   * Any failure to switch escape processing off is swallowed, so the statement is returned either
   * way.
   */
  private fun STATEMENT.updateStatementConfiguration(): STATEMENT {
    if (needToDisableEscapeProcessing()) {
      try {
        setEscapeProcessing(false)
      }
      catch (e: Throwable) {
        // ignored
      }
    }

    return this
  }

  /**
   * Controlled by a registry flag; Parameterized overrides this to never disable escape
   * processing.
   */
  protected open fun needToDisableEscapeProcessing() = Registry.`is`("database.disable.escape.processing")

  protected fun getCurrentStatement(input: INPUT): Either<StagedException, StatementHolder.CloseableRef<STATEMENT>> {
    // The holder decides whether to hand out an existing statement or call statementInstance to
    // build a new one.
    return statementHolder.invoke { statementInstance(input) }
  }

  private fun reportProcessed(statement: StatementHolder.CloseableRef<STATEMENT>) {
    // finally guarantees the ref is closed even if the audit listener throws.
    try {
      auditService.resultsProcessed(this)
    }
    finally {
      DbImplUtilCore.closeSafe(statement)
    }
  }

  private fun closeStatement(it: STATEMENT) {
    try {
      // The audit listener is told before closing, and finally closes the statement even if the
      // listener throws.
      connection.auditService.beforeStatementClosing(it, this)
    }
    finally {
      JdbcNativeUtil.performSafe { it.close() }
    }
  }

  /**
   * Every method except close catches StagedException and rethrows its base, so consumers see the
   * original exception without the stage wrapper.
   */
  private class ExceptionTransformer(val delegate: ClosableResultsProducer) : ClosableResultsProducer {
    override fun close() = delegate.close()

    @Throws(SQLException::class)
    override fun advance(): Boolean {
      try {
        return delegate.advance()
      }
      catch (e: StagedException) {
        throw e.base
      }
    }

    override fun <T> processCurrent(processor: ResultsProducer.Processor<T>): T {
      try {
        return delegate.processCurrent(processor)
      }
      catch (e: StagedException) {
        throw e.base
      }
    }

    override fun processRemaining(processor: ResultsProducer.Processor<Unit>) {
      try {
        delegate.processRemaining(processor)
      }
      catch (e: StagedException) {
        throw e.base
      }
    }

    override fun <T> getParameterValue(parameter: OutParameter<T>): T? {
      try {
        return delegate.getParameterValue(parameter)
      }
      catch (e: StagedException) {
        throw e.base
      }
    }

    override fun getParameterValue(index: Int): Any? {
      try {
        return delegate.getParameterValue(index)
      }
      catch (e: StagedException) {
        throw e.base
      }
    }
  }

  abstract class Call<INPUT>(connection: DatabaseConnectionCore,
                             auditService: ListenerAuditService,
                             configuration: Configuration) : Parameterized<INPUT>(connection, auditService, configuration) {
    abstract fun basis(input: INPUT): CallableStatementBasis
    override fun after(input: INPUT, statement: RemotePreparedStatement, result: ExecutionResult): Either<StagedException, ExecutionResult> {
      // The parent result is kept and then wrapped with the out parameters from basis, so their
      // values can be read from the producer.
      return super.after(input, statement, result).transformSafe {
        Either.right(it.parametrize(basis(input).outParameters))
      }
    }

    override fun configure(input: INPUT, statement: RemotePreparedStatement) {
      super.configure(input, statement)
      val outParameters = basis(input).outParameters
      // The cast relies on createStatement below, which always produces a callable statement
      // through prepareCall; registration is skipped when there are no out parameters.
      if (outParameters.isNotEmpty()) {
        val callableStatement = statement as RemoteCallableStatement
        outParameters.forEach { it.register(callableStatement) }
      }
    }

    override fun createStatement(connection: DatabaseConnectionCore, input: INPUT): RemoteCallableStatement {
      return connection.remoteConnection.prepareCall(basis(input).sql)
    }
  }

  abstract class Parameterized<INPUT>(connection: DatabaseConnectionCore, auditService: ListenerAuditService, configuration: Configuration) : JdbcBasedSmartStatement<INPUT, RemotePreparedStatement>(connection, auditService, configuration) {
    override fun needToDisableEscapeProcessing(): Boolean {
      return false
    }

    override fun createStatement(connection: DatabaseConnectionCore, input: INPUT): RemotePreparedStatement {
      return connection.remoteConnection.prepareStatement(extract(input))
    }

    override fun before(input: INPUT, statement: RemotePreparedStatement): Either<StagedException, List<RemoteCloseable>> {
      return connection.runReporting(PARAMETERS_COMPLETION, this) {
        completeStatement(statement, input)
      }
    }

    @Throws(Exception::class)
    protected fun completeStatement(statement: RemotePreparedStatement, data: INPUT): List<RemoteCloseable> {
      val escape = escapeIndexes(data)
      // Each in parameter is bound at its 1-based index, while the escape BitSet is 0-based, so
      // index 1 reads bit 0. mapNotNull keeps only the non-null resources returned by binding, and
      // memorizeAndExecute closes them after execution.
      return decoration(data).inParameters.mapNotNull {
        DbImplUtilCore.setStatementParameter(statement, it.data as JdbcColumnDescriptor, it.data.`object`, connection.dbms,
                                             escape.get(it.index - 1), it.index,
                                             it.formatsCache, it.formatterCreator)
      }
    }

    override fun after(input: INPUT, statement: RemotePreparedStatement, result: ExecutionResult): Either<StagedException, ExecutionResult> {
      return Either.right(result)
    }

    override fun executeJdbcStatement(input: INPUT, mode: ExecutionMode, statement: RemotePreparedStatement) = mode.execute(statement)
    abstract fun extract(input: INPUT): String
    abstract fun escapeIndexes(input: INPUT): BitSet
    abstract fun decoration(input: INPUT): ParameterizedStatementDecoration
  }

  abstract class Simple(connection: DatabaseConnectionCore,
                        auditService: ListenerAuditService,
                        configuration: Configuration) : JdbcBasedSmartStatement<String, RemoteStatement>(connection, auditService, configuration) {
    /**
     * Plain statements have no bound inputs, so before returns an empty list and the SQL text is
     * passed to execution directly.
     */
    override fun executeJdbcStatement(input: String, mode: ExecutionMode, statement: RemoteStatement) = mode.execute(input, statement)

    override fun before(input: String, statement: RemoteStatement): Either<StagedException, List<RemoteCloseable>> = Either.right(emptyList<RemoteCloseable>())

    override fun after(input: String, statement: RemoteStatement, result: ExecutionResult): Either<StagedException, ExecutionResult> = Either.right(result)
    override fun createStatement(connection: DatabaseConnectionCore, input: String): RemoteStatement {
      // Falls back to a default statement whenever a scrollable one is not used or cannot be
      // created.
      return scrollableIfPossible(connection, configuration) ?: connection.remoteConnection.createStatement()
    }

    private fun scrollableIfPossible(connection: DatabaseConnectionCore, configuration: Configuration): RemoteStatement? {
      // A scrollable statement needs both the configuration flag and the registry flag. Db2 is
      // excluded, and the metadata must report TYPE_SCROLL_INSENSITIVE support. Any exception is
      // logged and leads to the default statement.
      if (configuration.scrollable && Registry.`is`("database.scrollable.result.sets")) {
        try {
          if (connection.dbms.isDb2) return null  // no scrollable result sets for Db2
          val remoteMetaData = connection.remoteMetaData
          if (remoteMetaData != null && remoteMetaData.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE)) {
            return connection.remoteConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
          }
        }
        catch (e: Exception) {
          LOG.warn("Failed to create a statement with a scrollable result set type", e)
        }
      }
      return null
    }
  }
}
