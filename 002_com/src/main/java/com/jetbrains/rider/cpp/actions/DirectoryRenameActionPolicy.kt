/*
 * Makes the backend Rename action available only for directories. For any element and action, the
 * call strategy it reports is BACKEND_FIRST.
 */
package com.jetbrains.rider.cpp.actions

import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.jetbrains.rider.actions.EditorBindIgnoredPolicy
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionSupportPolicy

class DirectoryRenameActionPolicy: RiderActionSupportPolicy(), EditorBindIgnoredPolicy {
  override fun isAvailable(psiElement: PsiElement, backendActionId: String): Boolean =
    backendActionId == "Rename" && psiElement is PsiDirectory

  override fun getCallStrategy(psiElement: PsiElement, backendActionId: String): RiderActionCallStrategy =
    RiderActionCallStrategy.BACKEND_FIRST
}
