/*
 * Runs dialect-specific validation of SQL files during highlighting. For each pass, analyze asks
 * the file's dialect for a validation delegate bound to the result holder. It keeps that delegate
 * in a field while the platform callback runs and clears it afterwards, and visit forwards each
 * SQL element to it. Delegate subclasses are SQL visitors that turn the problems they find into
 * errors or warnings with an optional quick fix.
 */
package com.intellij.sql.editor

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.codeInsight.daemon.impl.HighlightVisitor
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInspection.util.InspectionMessage
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.IndexNotReadyException
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlVisitor
import com.intellij.sql.psi.impl.getSqlDialect

class SqlValidatingHighlightVisitor() : HighlightVisitor, DumbAware {
  /**
   * Set only for the duration of analyze; while it is null, visit does nothing, so elements
   * visited outside a pass are ignored.
   */
  private var delegate: Delegate? = null

  override fun suitableForFile(psiFile: PsiFile): Boolean = psiFile is SqlFile

  override fun visit(element: PsiElement) {
    try {
      (element as? SqlElement)?.let { sqlElement -> delegate?.let { sqlElement.accept(it) } }
    }
    catch (invalid: IndexNotReadyException) {
      // Rethrown so the highlighting pass is abandoned while indexes are not ready and runs again
      // once they are.
      throw invalid
    }
  }

  override fun analyze(psiFile: PsiFile, updateWholeFile: Boolean, holder: HighlightInfoHolder, action: Runnable): Boolean {
    delegate = psiFile.getSqlDialect().createValidationDelegate(holder)
    try {
      action.run()
    }
    finally {
      // Cleared in finally so that a pass that fails does not leave a delegate bound to an old
      // holder.
      delegate = null
    }

    return true
  }

  /**
   * A fresh instance with no delegate, so copies do not share the per-pass delegate field.
   */
  override fun clone(): SqlValidatingHighlightVisitor = SqlValidatingHighlightVisitor()

  abstract class Delegate(
    protected val dialect: SqlLanguageDialectEx,
    protected val holder: HighlightInfoHolder,
  ) : SqlVisitor() {
    protected fun report(info: HighlightInfo) {
      holder.add(info)
    }

    protected fun report(element: PsiElement, @InspectionMessage message: String, infoType: HighlightInfoType, fix: IntentionAction? = null) {
      val builder = HighlightInfo
        .newHighlightInfo(infoType)
        .range(element)
        .descriptionAndTooltip(message)
      if (fix != null) {
        builder.registerFix(fix, emptyList(), fix.familyName, null, null)
      }

      // When create returns null, no highlight is added and the call ends without reporting.
      val info = builder.create() ?: return

      report(info)
    }

    protected fun reportError(element: PsiElement, @InspectionMessage message: String, fix: IntentionAction? = null) {
      report(element, message, HighlightInfoType.ERROR, fix)
    }

    protected fun reportWarning(element: PsiElement, @InspectionMessage message: String, fix: IntentionAction? = null) {
      report(element, message, HighlightInfoType.WARNING, fix)
    }
  }
}
