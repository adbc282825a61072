package com.jetbrains.rider.cpp.actions

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionSupportPolicy

class CppActionSupportPolicy : RiderActionSupportPolicy() {
    /**
     * Typing assistance goes frontend-only only for AST nodes with a listed action id; everything
     * else but goto declaration is sent to the backend.
     */
    override fun getCallStrategy(psiElement: PsiElement, backendActionId: String): RiderActionCallStrategy {
        // Typing assistance actions run on the frontend only when frontend-only typing assistance is enabled
        if (isFrontendOnlyTypingAssistanceEnabled()
            && psiElement is ASTNode
            && typingAssistanceBackendActionIds.contains(backendActionId)) {
            return RiderActionCallStrategy.FRONTEND_ONLY
        }
        // Goto declaration tries the backend first
        if (backendActionId == "GotoDeclaration") {
            // Goto declaration asks the backend first and can fall back to the frontend.
            return RiderActionCallStrategy.BACKEND_FIRST
        }
        return RiderActionCallStrategy.BACKEND_ONLY
    }
}
