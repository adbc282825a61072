// Stand-in for the thin client's run of an action in an editor: the action registered under the id, updated and (when
// enabled) performed with the editor, its project and file in the context.
@file:JvmName("ExecuteActionKt")
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor

fun Editor.executeAction(actionId: String) {
  val action = ActionManager.getInstance().getAction(actionId) ?: return
  val editor = this
  val context = DataContext { id ->
    when (id) {
      CommonDataKeys.PROJECT.name -> editor.project
      CommonDataKeys.EDITOR.name -> editor
      CommonDataKeys.VIRTUAL_FILE.name -> editor.virtualFile
      else -> null
    }
  }
  val event = AnActionEvent(context, Presentation(), "EditorAction")
  action.update(event)
  if (event.presentation.isEnabled) action.actionPerformed(event)
}
