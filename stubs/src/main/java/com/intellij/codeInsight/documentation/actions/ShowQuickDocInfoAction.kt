// Stand-in for the platform's Quick Documentation action (QuickJavaDoc): the first documentation target that the project's
// editor documentation target provider gives at the editor's caret, shown in its popup.
package com.intellij.codeInsight.documentation.actions

import com.intellij.lang.documentation.ide.IdeDocumentationTargetProvider
import com.intellij.lang.documentation.ide.impl.DocumentationManagementHelper
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.psi.PsiDocumentManager

class ShowQuickDocInfoAction : AnAction() {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = e.project != null && e.getData(CommonDataKeys.EDITOR) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val editor = e.getData(CommonDataKeys.EDITOR) ?: return
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return
    val targets = IdeDocumentationTargetProvider.getInstance(project).documentationTargets(editor, file, editor.caretModel.offset)
    if (targets.isEmpty()) println("[doc popup] no documentation at ${editor.caretModel.offset}")
    else DocumentationManagementHelper.getInstance(project).showQuickDoc(editor, targets.first())
  }
}
