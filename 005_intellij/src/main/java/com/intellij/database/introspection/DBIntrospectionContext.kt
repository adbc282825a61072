/*
 * Gives an introspector its project and a per-data-source notifier for diagnostic-file start and
 * stop events and for schema-level auto-selection.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.openapi.project.Project
import java.nio.file.Path

interface DBIntrospectionContext {
  val project: Project

  fun getUserNotifier(dsDisplayName: String): UserNotifier

  interface UserNotifier {
    fun notifyDiagnosticMonitorFile(eventType: DiagnosticNotificationEventType, filePath: Path)

    fun notifyLevelAutoSelection(databaseName: String, schemas: Collection<BasicMultiLevelSchema>) {}

    /**
     * Delegates with the fixed name "database"; the two-argument form ignores the call unless an
     * implementation overrides it.
     */
    fun notifyLevelAutoSelection(schemas: Collection<BasicMultiLevelSchema>) = notifyLevelAutoSelection("database", schemas)
  }

  enum class DiagnosticNotificationEventType {
    DIAGNOSTIC_STARTED,
    DIAGNOSTIC_STOPPED
  }
}
