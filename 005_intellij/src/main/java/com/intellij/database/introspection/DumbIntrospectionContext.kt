/*
 * Gives a project an introspection context whose user notifier discards every notification.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.openapi.project.Project
import java.nio.file.Path

class DumbIntrospectionContext(override val project: Project): DBIntrospectionContext {
  override fun getUserNotifier(dsDisplayName: String): NothingNotifier {
    return NothingNotifier
  }

  /**
   * A shared stateless notifier whose two callbacks do nothing, so level auto-selection and
   * diagnostic-file events are dropped.
   */
  object NothingNotifier: DBIntrospectionContext.UserNotifier {
    override fun notifyLevelAutoSelection(databaseName: String, schemas: Collection<BasicMultiLevelSchema>) {}
    override fun notifyDiagnosticMonitorFile(eventType: DBIntrospectionContext.DiagnosticNotificationEventType, filePath: Path) {}
  }
}
