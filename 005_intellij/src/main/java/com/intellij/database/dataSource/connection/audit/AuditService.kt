/*
 * Defines the callbacks a database connection reports to for auditing: connect and disconnect,
 * each statement before it runs, update counts, errors, warnings and messages, the end of results,
 * and the end of the statement. Transparent gives every callback an empty body, so a subclass
 * overrides only the events it cares about. compose wraps several services in a Composite that
 * forwards each call to all of them in the order given.
 */
package com.intellij.database.dataSource.connection.audit

import com.intellij.database.dataSource.connection.statements.CallableStatementData
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementData
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.openapi.util.NlsContexts

interface AuditService {
  fun connected()

  fun disconnected()

  fun updateCount(count: Int, mark: SmartStatementMark)

  fun error(error: Throwable, mark: SmartStatementMark)

  fun warning(warning: Throwable, mark: SmartStatementMark)

  fun message(@NlsContexts.NotificationContent message: String, mark: SmartStatementMark)

  /**
   * Unlike the overloads above, these carry no SmartStatementMark, so a listener cannot tie the
   * event to a particular statement.
   */
  fun error(error: Throwable)

  fun warning(warning: Throwable)

  fun message(@NlsContexts.NotificationContent message: String)

  fun resultsProcessed(mark: SmartStatementMark)

  /**
   * There is one before-hook for each kind of statement: plain SQL text, parameterized data and
   * callable data. Each takes the same mark that afterStatement later receives.
   */
  fun beforeSimpleStatement(sql: String, mark: SmartStatementMark)

  fun beforeParameterizedStatement(data: ParameterizedStatementData, mark: SmartStatementMark)

  fun beforeCallableStatement(data: CallableStatementData, mark: SmartStatementMark)

  fun afterStatement(mark: SmartStatementMark)

  open class Transparent : AuditService {
    override fun connected() {}

    override fun disconnected() {}

    override fun resultsProcessed(mark: SmartStatementMark) {}

    override fun error(error: Throwable, mark: SmartStatementMark) {}

    override fun warning(warning: Throwable, mark: SmartStatementMark) {}

    override fun message(message: String, mark: SmartStatementMark) {}

    override fun message(message: String) {}

    override fun beforeParameterizedStatement(data: ParameterizedStatementData, mark: SmartStatementMark) {}

    override fun beforeSimpleStatement(sql: String, mark: SmartStatementMark) {}

    override fun beforeCallableStatement(data: CallableStatementData, mark: SmartStatementMark) {}

    override fun updateCount(count: Int, mark: SmartStatementMark) {}

    override fun error(error: Throwable) {}

    override fun warning(warning: Throwable) {}

    override fun afterStatement(mark: SmartStatementMark) {}

    companion object {
      /**
       * Transparent has no fields, so this one shared instance can stand for "no auditing"
       * anywhere.
       */
      val INSTANCE: Transparent = Transparent()
    }
  }

  /**
   * Private, so it is built only through compose. Services are called one after another with
   * forEach, so an exception thrown by one service stops that call from reaching the services
   * after it.
   */
  private class Composite(private vararg val services: AuditService) : AuditService {
    override fun connected() {
      services.forEach(AuditService::connected)
    }

    override fun disconnected() {
      services.forEach(AuditService::disconnected)
    }

    override fun updateCount(count: Int, mark: SmartStatementMark) {
      services.forEach { it.updateCount(count, mark) }
    }

    override fun error(error: Throwable, mark: SmartStatementMark) {
      services.forEach { it.error(error, mark) }
    }

    override fun warning(warning: Throwable, mark: SmartStatementMark) {
      services.forEach { it.warning(warning, mark) }
    }

    override fun message(message: String, mark: SmartStatementMark) {
      services.forEach { it.message(message, mark) }
    }

    override fun error(error: Throwable) {
      services.forEach { it.error(error) }
    }

    override fun warning(warning: Throwable) {
      services.forEach { it.warning(warning) }
    }

    override fun message(message: String) {
      services.forEach { it.message(message) }
    }

    override fun resultsProcessed(mark: SmartStatementMark) {
      services.forEach { it.resultsProcessed(mark) }
    }

    override fun beforeSimpleStatement(sql: String, mark: SmartStatementMark) {
      services.forEach { it.beforeSimpleStatement(sql, mark) }
    }

    override fun beforeParameterizedStatement(data: ParameterizedStatementData, mark: SmartStatementMark) {
      services.forEach { it.beforeParameterizedStatement(data, mark) }
    }

    override fun beforeCallableStatement(data: CallableStatementData, mark: SmartStatementMark) {
      services.forEach { it.beforeCallableStatement(data, mark) }
    }

    override fun afterStatement(mark: SmartStatementMark) {
      services.forEach { it.afterStatement(mark) }
    }
  }

  companion object {
    @JvmStatic
    fun compose(vararg services: AuditService): AuditService {
      // @JvmStatic lets Java callers pass null entries despite the non-null element type, and
      // these are dropped here. For example, compose(a, null, b) forwards each call to a and then
      // b. With no services left, the composite does nothing.
      val nonNulls = services.filterNotNull()
      return Composite(*nonNulls.toTypedArray())
    }
  }
}
