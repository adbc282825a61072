/*
 * Reports a backend action as available only when ClangdActionsHandler accepts its id for the
 * element's containing file, and the call strategy returned is always frontend-only, whatever the
 * element or id.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.psi.PsiElement
import com.jetbrains.rider.actions.EditorBindIgnoredPolicy
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionSupportPolicy

class RadClangdBackendActionSupportPolicy : RiderActionSupportPolicy(), EditorBindIgnoredPolicy {
    override fun isAvailable(psiElement: PsiElement, backendActionId: String): Boolean = ClangdActionsHandler.shouldHandleBackendAction(backendActionId, psiElement.containingFile)
    override fun getCallStrategy(psiElement: PsiElement, backendActionId: String): RiderActionCallStrategy = RiderActionCallStrategy.FRONTEND_ONLY
}
