// Stand-in for the C/C++ project model's project fixes popup: groups fixes under one entry.
package com.jetbrains.cidr.project.ui.popup

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup

object ProjectFixesPopup {
  fun createActionGroup(actions: List<AnAction>, popup: Boolean, text: String, hideIfEmpty: Boolean): ActionGroup =
    object : DefaultActionGroup(text, popup) {
      override fun update(e: AnActionEvent) { e.presentation.isVisible = !hideIfEmpty || childrenCount > 0 }
    }.apply { actions.forEach { add(it) } }
}
