/*
 * Deletes a contiguous run of sibling PSI elements for quick fixes, with separate behaviour for
 * preview and real instances. Because startInWriteAction returns isPreview, real fixes open their
 * own write action, while previews delete inline. After a deletion inside an expression list whose
 * parent is a function call, that call is reparsed from its own text and replaced.
 */
package com.intellij.sql.inspections

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.source.PostprocessReformattingAspect
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.getSqlDialect

abstract class DropPsiFixBase(protected val isPreview: Boolean) : LocalQuickFix, DumbAware {
  protected fun dropRange(startElement: PsiElement, endElement: PsiElement) {
    val parent = startElement.parent
    // Elements with different parents cannot be removed as one child range, so the fix does
    // nothing in that case.
    if (endElement.parent != parent) return

    if (isPreview) doDrop(startElement, endElement)
    else {
      val action = Runnable {
        WriteAction.run<RuntimeException?> {
          doDrop(startElement, endElement)
        }
      }

      // For expression lists, postprocess reformatting is suppressed while the deletion and the
      // call replacement run.
      if (parent is SqlExpressionList) {
        PostprocessReformattingAspect.getInstance(parent.getProject()).disablePostprocessFormattingInside(action)
      }
      else {
        action.run()
      }
    }
  }

  override fun startInWriteAction(): Boolean {
    return isPreview
  }

  override fun getElementToMakeWritable(currentFile: PsiFile): PsiFile {
    return currentFile
  }

  abstract fun getPreviewFix(): LocalQuickFix

  override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo {
    // A real instance forwards preview generation to getPreviewFix; that instance has isPreview
    // true and so uses the default implementation.
    return if (isPreview) super.generatePreview(project, previewDescriptor) else getPreviewFix().generatePreview(project,
                                                                                                                previewDescriptor)
  }

  companion object {
    private fun recreateCallArguments(argumentList: SqlExpressionList) {
      val call = argumentList.getParent() as? SqlFunctionCallExpression ?: return

      val dialect = call.getSqlDialect()
      val project = call.getProject()
      // If the call text does not parse back into an expression, the call is left as it stands
      // after the deletion.
      val callCopy = SqlPsiElementFactory.createExpressionFromText(call.getText(), dialect, project, null)
      if (callCopy == null) return

      call.replace(callCopy)
    }

    private fun doDrop(startElement: PsiElement, endElement: PsiElement) {
      val parent = startElement.getParent()
      // Deletion covers startElement through endElement inclusive, and both must share the same
      // parent.
      parent.deleteChildRange(startElement, endElement)

      val list = parent as? SqlExpressionList
      if (list != null) recreateCallArguments(list)
    }
  }
}
