/*
 * Wraps a RemoteFacade so that each session, seance and cursor it hands out reports its life cycle
 * to the connection's audit service. Sessions own their seances and seances own their cursors
 * through lists; each child leaves its parent's list through a disposal callback when closed, and
 * disconnecting a parent walks the list and disconnects the children. A seance reports its
 * statement as opened on creation. During execute it reports the SQL text or parameters
 * beforehand, then the update count and any errors, and afterStatement at the end. Closing events
 * for results and statements sit in one-shot invocations shared by a seance and its cursors, so
 * each fires at most once, whichever side disconnects first.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.DGDepartment
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.dataSource.connection.statements.SmartStatementSource
import com.intellij.database.dataSource.connection.statements.StatementParameters
import com.intellij.database.remote.jdba.RemoteCursor
import com.intellij.database.remote.jdba.RemoteFacade
import com.intellij.database.remote.jdba.RemoteSeance
import com.intellij.database.remote.jdba.RemoteSession
import com.intellij.database.remote.jdba.core.ConnectionInfo
import com.intellij.database.remote.jdba.core.ParameterDef
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateCursor
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateFacade
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSeance
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil

import org.jetbrains.annotations.Contract

/**
 * Tracks creation and disposal of sessions and seances.
 */
class AuditFacade(
  private val remoteFacade: RemoteFacade,
  val connection: DatabaseConnectionCore
) : PrimeIntermediateFacade {
  /**
   * Sessions opened through this facade and not yet closed; a session drops itself through its
   * disposal callback on close, and detach or disconnect empties the list.
   */
  private val openedSessions: MutableList<Session> = ArrayList()

  companion object {
    /**
     * @return a result of a given runnable.
     * @throws Throwable reports the failure to the connection's audit service and then rethrows it.
     */
    private fun <T> runReporting(connection: DatabaseConnectionCore, mark: SmartStatementMark, runnable: () -> T): T {
      try {
        return runnable()
      }
      catch (t: Throwable) {
        connection.auditService.error(t, mark)
        throw t
      }
    }

    // Returns obj typed as C after a runtime assignability check, or null for null input; for
    // example, asking for String with an Integer throws ClassCastException "cannot cast object of
    // class java.lang.Integer to class java.lang.String.".
    @Contract("_,!null->!null; _,null->null")
    @Throws(ClassCastException::class)
    fun <C> castTo(clazz: Class<C>, obj: Any?): C? {
      if (obj != null) {
        val objectClass: Class<out Any?> = obj.javaClass
        if (!clazz.isAssignableFrom(objectClass)) {
          val kind = if (clazz.isInterface) "interface" else "class"
          throw ClassCastException(String.format("cannot cast object of class %s to %s %s.", objectClass.name, kind, clazz.name))
        }
        @Suppress("UNCHECKED_CAST") return obj as C
      }
      return null
    }
  }

  override fun openSession(): PrimeIntermediateSession {
    // The callback lets a session that is closed directly remove itself from openedSessions.
    val session = AuditFacade.Session(remoteFacade.openSession(), connection) { openedSessions.remove(it) }
    openedSessions.add(session)
    return session
  }

  override fun getConnectionInfo(): ConnectionInfo {
    return remoteFacade.connectionInfo
  }

  override fun reconnect() {
    remoteFacade.reconnect()
  }

  override fun detachFromDB() {
    closeOpenedSessions()
    remoteFacade.detachFromDB()
  }

  override fun disconnect() {
    closeOpenedSessions()
    remoteFacade.disconnect()
  }

  /**
   * Calls Session.disconnect, not close, so no disposal callback touches the list during the loop;
   * the list is cleared in one step afterwards.
   */
  private fun closeOpenedSessions() {
    for (openedSession in openedSessions) {
      openedSession.disconnect()
    }
    openedSessions.clear()
  }

  override fun connect() {
    remoteFacade.connect()
  }

  override fun isConnected(): Boolean {
    return remoteFacade.isConnected
  }

  override fun <I : Any?> getSpecificService(serviceClass: Class<I>, serviceName: String): I? {
    TODO("not implemented yet")
  }

  private class Session(
    private val remoteSession: RemoteSession,
    val connection: DatabaseConnectionCore,
    private val disposalCallback: (AuditFacade.Session) -> Unit
  ) : PrimeIntermediateSession {
    private val openedSeances = ArrayList<AuditFacade.Seance>()

    override fun openSeance(statementText: String, outParameters: Array<ParameterDef>?): PrimeIntermediateSeance {
      val seance = AuditFacade.Seance(remoteSession.openSeance(statementText, outParameters),
                                      this,
                                      statementText) { o: AuditFacade.Seance -> openedSeances.remove(o) }
      openedSeances.add(seance)
      return seance
    }

    override fun isClosed(): Boolean {
      return remoteSession.isClosed
    }

    /**
     * The callback runs first, then the seances are disconnected, and the remote session is closed
     * in finally even if either step throws.
     */
    override fun close() {
      try {
        disposalCallback.invoke(this)
        disconnect()
      }
      finally {
        remoteSession.close()
      }
    }

    fun disconnect() {
      for (openedSeance in openedSeances) {
        openedSeance.disconnect()
      }
      openedSeances.clear()
    }

    override fun <I : Any?> getSpecificService(serviceClass: Class<I>, serviceName: String): I? {
      // Exposes the connection's remote JDBC connection or metadata, checked by castTo; any other
      // name gives null.
      return when (serviceName) {
        "jdbc-connection" -> castTo(serviceClass, connection.remoteConnection)
        "jdbc-metadata" -> castTo(serviceClass, connection.remoteMetaData)
        else -> null
      }
    }
  }

  private class Seance(
    private val remoteSeance: RemoteSeance,
    private val session: AuditFacade.Session,
    private val sql: String,
    private val disposalCallback: (AuditFacade.Seance) -> Unit
  ) : PrimeIntermediateSeance {
    /**
     * Set by setInParameters; a non-null value makes before report a parameterized statement
     * instead of the plain SQL text.
     */
    private var parameters: Array<Any>? = null
    /**
     * Default result set from the latest execute; read by openCursor and by the jdbc-result-set
     * service.
     */
    private var resultSet: RemoteResultSet? = null
    private var statement: RemoteStatement? = null
    /**
     * Created by execute when a result set exists and handed to each cursor opened afterwards, so
     * whichever of cursor or seance disconnects first reports results processed and closing.
     */
    private var myResultSetInvocation: AuditFacade.OneTimeInvocation? = null
    private var myStatementInvocation: AuditFacade.OneTimeInvocation? = null
    /**
     * Tags this seance's audit events as system introspection work and lets the audit side cancel
     * the running statement.
     */
    private val mark = object : SmartStatementMark.RunnableMark() {
      override val department: DatabaseDepartment
        get() = DGDepartment.INTROSPECTION

      override val source: SmartStatementSource
        get() = SmartStatementSource.SYSTEM

      // With no statement there is nothing to cancel, so it reports success.
      override fun cancel(): Boolean {
        val statement = this@Seance.statement ?: return true
        return JdbcNativeUtil.getBooleanSafe {
          statement.cancel()
          return@getBooleanSafe true
        }
      }
    }
    private val openedCursors = ArrayList<AuditFacade.Cursor<*>>()

    /**
     * statementOpened is reported at once, while beforeStatementClosing is deferred to a one-shot
     * invocation that disconnect fires.
     */
    init {
      statement = remoteSeance.statement
      val statement = this.statement
      if (statement != null) {
        myStatementInvocation = AuditFacade.OneTimeInvocation {
          session.connection.auditService.beforeStatementClosing(statement, mark)
        }
      }
      if (this.statement != null) {
        session.connection.auditService.statementOpened(this.statement!!, mark)
      }
    }

    /**
     * The cursor receives myResultSetInvocation as it is at this moment, so a cursor opened before
     * execute carries null and leaves the results-closing events to the seance.
     */
    override fun <R : Any?> openCursor(parameterPosition: Int, layout: ResultLayout<R>): PrimeIntermediateCursor<R> {
      try {
        val cursor =
          AuditFacade.Cursor(remoteSeance.openCursor(parameterPosition, layout), myResultSetInvocation, session,
                             mark) { o: AuditFacade.Cursor<*> -> openedCursors.remove(o) }
        @Suppress("UNCHECKED_CAST") openedCursors.add(cursor as AuditFacade.Cursor<*>)
        return cursor
      }
      finally {
        // Runs in finally, so resultsOpened is reported even when opening the cursor fails, as
        // long as an earlier execute stored a result set.
        if (resultSet != null) {
          session.connection.auditService.resultsOpened(resultSet!!, mark)
        }
      }
    }

    override fun getAffectedRowsCount(): Int {
      return remoteSeance.affectedRowsCount
    }

    override fun setInParameters(parameters: Array<Any>) {
      remoteSeance.setInParameters(parameters)
      this.parameters = parameters
    }

    override fun close() {
      try {
        disposalCallback.invoke(this)
        disconnect()
      }
      finally {
        remoteSeance.close()
      }
    }

    override fun setPackLimit(packLimit: Int) {
      remoteSeance.setPackLimit(packLimit)
    }

    override fun execute() {
      try {
        // Failures anywhere in this block go to auditService.error and are rethrown, and the
        // finally below still reports afterStatement.
        runReporting(session.connection, mark) {
          before()
          mark.run {
            remoteSeance.execute()
          }
          val count = affectedRowsCount
          // Only positive counts are reported; a count of 0 or -1 is skipped.
          if (count > 0) {
            session.connection.auditService.updateCount(count, mark)
          }
          resultSet = remoteSeance.defaultResultSet
          resultSet?.let {
            myResultSetInvocation = AuditFacade.OneTimeInvocation {
              session.connection.auditService.resultsProcessed(mark)
              session.connection.auditService.beforeResultsClosing(it, mark)
            }
          }
        }
      }
      finally {
        session.connection.auditService.afterStatement(mark)
      }
    }

    /**
     * Cursors are disconnected first, so a shared results invocation fires from them. Once the
     * session is closed, no further closing events are reported. Results closing always comes
     * before statement closing.
     */
    fun disconnect() {
      for (openedCursor in openedCursors) {
        openedCursor.disconnect()
      }
      openedCursors.clear()
      if (session.isClosed) return
      myResultSetInvocation?.run()
      myStatementInvocation?.run()
    }

    private fun before() {
      if (parameters != null) {
        beforePrepared()
      }
      else {
        session.connection.auditService.beforeSimpleStatement(sql, mark)
      }
    }

    private fun beforePrepared() {
      val builder = StatementParameters()
      for (param in parameters!!) {
        builder.obj(param)
      }
      session.connection.auditService.beforeParameterizedStatement(builder.asData(sql), mark)
    }

    override fun <I : Any?> getSpecificService(serviceClass: Class<I>, serviceName: String): I? {
      return when (serviceName) {
        "jdbc-statement" -> castTo(serviceClass, statement)
        "jdbc-connection" -> session.getSpecificService(serviceClass, serviceName)
        "jdbc-result-set" -> castTo(serviceClass, resultSet)
        else -> null
      }
    }
  }

  /**
   * Fetches go through runReporting, so fetch failures reach the audit service with the seance's
   * mark.
   */
  private class Cursor<T>(
    private val remoteCursor: RemoteCursor<T>,
    private val resultsClosingInvocation: AuditFacade.OneTimeInvocation?,
    private val session: AuditFacade.Session,
    private val mark: SmartStatementMark,
    private val disposalCallback: (AuditFacade.Cursor<T>) -> Unit
  ) : PrimeIntermediateCursor<T> {
    override fun fetch(): T {
      return runReporting(session.connection, mark) {
        remoteCursor.fetch()
      }
    }

    override fun hasRows(): Boolean {
      return remoteCursor.hasRows()
    }

    override fun getColumnNames(): Array<String> {
      return remoteCursor.columnNames
    }

    override fun setCollectLimit(limit: Int) {
      remoteCursor.setCollectLimit(limit)
    }

    override fun close() {
      try {
        disposalCallback.invoke(this)
        disconnect()
      }
      finally {
        remoteCursor.close()
      }
    }

    fun disconnect() {
      if (session.isClosed) return
      resultsClosingInvocation?.run()
    }
  }

  /**
   * Runs its action at most once, which stops closing events from being reported twice when a
   * cursor and its seance both disconnect. The flag is set before the action runs, so an action
   * that throws is not retried.
   */
  private class OneTimeInvocation(private val invoker: () -> Unit) {

    private var invoked = false

    fun run() {
      if (invoked) return
      invoked = true
      invoker.invoke()
    }
  }
}
