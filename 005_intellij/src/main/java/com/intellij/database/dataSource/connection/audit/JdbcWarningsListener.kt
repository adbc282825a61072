/*
 * Sends JDBC warnings from statements, result sets and the connection to an audit service. Sync
 * prints them only when statements and result sets open or close, while Async also polls them from
 * a shared timer; listenFor picks Async for Postgres, Greenplum and Microsoft engines. Each remote
 * warnings fetch goes through runSafe, so a failing call prints nothing instead of throwing, and
 * closed objects are skipped. Async instances join a shared identity set, and one scheduled task
 * sweeps them all under per-instance locks, rescheduling itself while any remain.
 */
package com.intellij.database.dataSource.connection.audit

import com.intellij.concurrency.ConcurrentCollectionFactory
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.containers.ContainerUtil

import java.sql.SQLWarning
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import kotlin.jvm.JvmStatic

/**
 * Prints warnings on statements/results closing OR on timeout.
 */
internal sealed class JdbcWarningsListener(
  protected val connection: DatabaseConnectionCore,
  protected val auditService: ListenerAuditService,
) : JdbcObjectsListener, AutoCloseable {

  override fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark) {
    printStatementWarnings(statement, mark)
  }

  override fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark) {
    printStatementWarnings(statement, mark)
    // Connection-level warnings are printed only here, after the closing statement's own warnings.
    printConnectionWarnings()
  }

  override fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    printResultSetWarnings(resultSet, mark)
  }

  override fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    printResultSetWarnings(resultSet, mark)
  }

  open fun printStatementWarnings(statement: RemoteStatement, mark: SmartStatementMark) {
    if (isClosed(statement)) return

    // runSafe turns any exception from the remote call into null, which printAllWarnings treats as
    // nothing to print.
    printAllWarnings(runSafe { statement.allWarnings }, auditService, mark)
  }

  fun printResultSetWarnings(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    if (isClosed(resultSet)) return

    printAllWarnings(runSafe { resultSet.allWarnings }, auditService, mark)
  }

  fun printConnectionWarnings() {
    // The null mark selects the audit service's warning overload that takes no mark.
    printAllWarnings(runSafe { connection.remoteConnection.allWarnings }, auditService, null)
  }

  // a statement whose state cannot be queried is treated as closed
  protected fun isClosed(statement: RemoteStatement): Boolean {
    return try {
      statement.isClosed()
    }
    catch (t: Throwable) {
      true
    }
  }

  // a result set whose state cannot be queried is treated as closed
  protected fun isClosed(resultSet: RemoteResultSet): Boolean {
    return try {
      resultSet.isClosed()
    }
    catch (t: Throwable) {
      true
    }
  }

  /**
   * Sync holds nothing, so closing does nothing; Async overrides this to stop being swept.
   */
  override fun close() {
  }

  class Sync(connection: DatabaseConnectionCore, auditService: ListenerAuditService) : JdbcWarningsListener(connection, auditService)

  /**
   * Tracks all open statements and periodically prints all their warnings.
   */
  class Async(connection: DatabaseConnectionCore, auditService: ListenerAuditService) : JdbcWarningsListener(connection, auditService) {
    private val statementsLock = ReentrantLock()
    private val resultsLock = ReentrantLock()

    private val statements: MutableMap<RemoteStatement, SmartStatementMark> = ContainerUtil.createConcurrentWeakMap()
    private val results: MutableMap<RemoteResultSet, SmartStatementMark> = ContainerUtil.createConcurrentWeakMap()

    /**
     * Scheduling again cancels the pending sweep, so each new Async pushes the next sweep 300 ms
     * out.
     */
    init {
      ourWatchers.add(this)
      schedulePrintAllWarnings()
    }

    override fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark) {
      withStatementsLocked {
        // super routes through the overridden printStatementWarnings, which takes statementsLock
        // again; ReentrantLock lets the holding thread re-enter.
        super.statementOpened(statement, mark)
        statements[statement] = mark
      }
    }

    override fun printStatementWarnings(statement: RemoteStatement, mark: SmartStatementMark) {
      withStatementsLocked {
        super.printStatementWarnings(statement, mark)
      }
    }

    override fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark) {
      if (isClosed(statement)) return
      withStatementsLocked {
        // Removal and the closing print share one lock hold, so the timer sweep cannot print this
        // statement at the same time.
        statements.remove(statement)
        super.beforeStatementClosing(statement, mark)
      }
    }

    override fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark) {
      withResultsLocked {
        super.resultsOpened(resultSet, mark)
        results[resultSet] = mark
      }
    }

    override fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark) {
      if (isClosed(resultSet)) return
      withResultsLocked {
        results.remove(resultSet)
        super.beforeResultsClosing(resultSet, mark)
      }
    }

    /**
     * Once deregistered, the sweep no longer visits this instance, and the timer stops
     * rescheduling when no watchers are left.
     */
    override fun close() {
      statements.clear()
      results.clear()
      ourWatchers.remove(this)
      super.close()
    }

    private fun withStatementsLocked(runnable: () -> Unit) {
      locked(statementsLock, runnable)
    }

    private fun withResultsLocked(runnable: () -> Unit) {
      locked(resultsLock, runnable)
    }

    /**
     * The finally block releases the lock even if printing throws, so later sweeps can still
     * acquire it with tryLock.
     */
    private fun locked(lock: ReentrantLock, runnable: () -> Unit) {
      lock.lock()
      try {
        runnable()
      }
      finally {
        lock.unlock()
      }
    }

    companion object {
      private val ourWatchers: MutableSet<Async> = ConcurrentCollectionFactory.createConcurrentIdentitySet()

      private var ourWarningsScheduledFuture: ScheduledFuture<*>? = null

      @Synchronized
      private fun schedulePrintAllWarnings() {
        // cancel(false) does not interrupt a sweep that is already running.
        ourWarningsScheduledFuture?.cancel(false)
        ourWarningsScheduledFuture = AppExecutorUtil.getAppScheduledExecutorService().schedule({
          printAllWarnings()
        }, 300L, TimeUnit.MILLISECONDS)
      }

      private fun printAllWarnings() {
        for (watcher in ourWatchers) {
          // tryLock skips an instance busy opening or closing statements on another thread,
          // leaving it to the next sweep instead of blocking the shared executor.
          if (watcher.statementsLock.tryLock()) {
            try {
              for (statement in watcher.statements.entries) {
                // Only statements whose mark reports running are polled, while every tracked
                // result set is polled.
                if (statement.value.running) {
                  watcher.printStatementWarnings(statement.key, statement.value)
                }
              }
            }
            finally {
              watcher.statementsLock.unlock()
            }
          }
          if (watcher.resultsLock.tryLock()) {
            try {
              for (result in watcher.results.entries) {
                watcher.printResultSetWarnings(result.key, result.value)
              }
            }
            finally {
              watcher.resultsLock.unlock()
            }
          }
        }

        // When the last watcher is gone the chain ends; the next Async constructor starts it
        // again.
        if (ourWatchers.isNotEmpty()) {
          schedulePrintAllWarnings()
        }
      }
    }
  }

  companion object {
    @JvmStatic
    fun listenFor(connection: DatabaseConnectionCore, auditService: ListenerAuditService): JdbcWarningsListener {
      val family = connection.dbms
      return when {
        // For example, a PostgreSQL connection gets Async, and an engine that is neither Greenplum
        // nor Microsoft gets Sync.
        family == Dbms.POSTGRES || family == Dbms.GREENPLUM || family.isMicrosoft -> Async(connection, auditService)
        else -> Sync(connection, auditService)
      }
    }

    protected fun printAllWarnings(warnings: List<SQLWarning>?, service: AuditService, mark: SmartStatementMark?) {
      // Null comes from a failed fetch through runSafe, and an empty list also prints nothing.
      if (warnings == null) {
        return
      }

      for (warning in warnings) {
        when {
          mark != null -> service.warning(warning, mark)
          else -> service.warning(warning)
        }
      }
    }

    private fun <T> runSafe(runnable: () -> T): T? {
      return try {
        runnable()
      }
      catch (e: Throwable) {
        null
      }
    }
  }
}
