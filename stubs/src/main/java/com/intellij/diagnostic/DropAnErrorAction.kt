// Stand-in for the platform's internal Drop an Error action: logs an error with an exception, which the IDE's errors
// dialog then holds for the user to report.
package com.intellij.diagnostic

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger

class DropAnErrorAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    Logger.getInstance(DropAnErrorAction::class.java).error("Dropped an error", IllegalStateException("an error dropped on purpose"))
  }
}
