// Stand-in for the C/C++ project model's fix actions of the project status popup: an action under a fix id.
package com.jetbrains.cidr.project.ui.popup

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class ProjectFixAction(val fixId: String, val delegate: AnAction, text: String? = null) : AnAction(text ?: delegate.templatePresentation.text) {
  override fun update(e: AnActionEvent) = delegate.update(e)

  override fun actionPerformed(e: AnActionEvent) = delegate.actionPerformed(e)
}

fun AnAction.asProjectFixAction(fixId: String): AnAction = ProjectFixAction(fixId, this)

fun asProjectFixAction(action: AnAction, fixId: String, text: String? = null): AnAction = ProjectFixAction(fixId, action, text)
