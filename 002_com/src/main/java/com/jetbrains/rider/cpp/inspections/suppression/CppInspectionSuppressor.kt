/*
 * Supplies the suppression quick fixes offered for inspections in this language.
 */
package com.jetbrains.rider.cpp.inspections.suppression

import com.intellij.codeInspection.SuppressQuickFix
import com.intellij.psi.PsiElement
import com.jetbrains.rider.inspections.suppression.DisableWithCommentOnce
import com.jetbrains.rider.inspections.suppression.IdeaInspectionBackendLanguageSuppressor
import com.jetbrains.rider.inspections.suppression.InspectionSuppressionInfo
import com.jetbrains.rider.inspections.suppression.ShowDisableWarningOptionsPopup

class CppInspectionSuppressor : IdeaInspectionBackendLanguageSuppressor() {
  /**
   * The element argument is ignored; each call returns the same two actions built from
   * suppressionInfo: a one-time comment suppression and a popup of further disable options.
   */
  override fun getSuppressActions(element: PsiElement?, suppressionInfo: InspectionSuppressionInfo): Array<SuppressQuickFix> =
    arrayOf(
      DisableWithCommentOnce(suppressionInfo),
      ShowDisableWarningOptionsPopup(suppressionInfo)
    )
}
