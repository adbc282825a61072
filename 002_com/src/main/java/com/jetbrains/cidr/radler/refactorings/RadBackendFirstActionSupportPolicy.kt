/*
 * Decides which backend actions this policy handles and always runs them backend first. File-level
 * refactorings apply only when the element is a whole file. Selection extension and shrinking
 * apply to any element.
 */
package com.jetbrains.cidr.radler.refactorings

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.rider.actions.EditorBindIgnoredPolicy
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionSupportPolicy

class RadBackendFirstActionSupportPolicy :
  RiderActionSupportPolicy(),
  EditorBindIgnoredPolicy {

  private val fileActionIds = listOf("Rename", "SafeDelete", "Move", "CopyType")
  private val restActionIds = listOf("ExtendSelection", "ShrinkSelection")

  /**
   * For example, Rename on a PsiFile returns true, Rename on a function element returns false, and
   * ExtendSelection returns true for both.
   */
  override fun isAvailable(psiElement: PsiElement, backendActionId: String): Boolean {
    return (fileActionIds.contains(backendActionId) && psiElement is PsiFile) ||
      restActionIds.contains(backendActionId)
  }

  override fun getCallStrategy(
    psiElement: PsiElement,
    backendActionId: String,
  ): RiderActionCallStrategy {
    return RiderActionCallStrategy.BACKEND_FIRST
  }
}
