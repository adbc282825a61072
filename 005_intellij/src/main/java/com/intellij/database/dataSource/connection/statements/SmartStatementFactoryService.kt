/*
 * Gives access to the application service that builds a statement factory for a connection.
 * getInstance looks the service up in the application, and the `!!` throws if none is registered.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.openapi.application.ApplicationManager

abstract class SmartStatementFactoryService {
  abstract fun poweredBy(connection: DatabaseConnectionCore): SmartStatementFactory

  companion object {
    @JvmStatic
    fun getInstance(): SmartStatementFactoryService {
      return ApplicationManager.getApplication().getService(SmartStatementFactoryService::class.java)!!
    }
  }
}
