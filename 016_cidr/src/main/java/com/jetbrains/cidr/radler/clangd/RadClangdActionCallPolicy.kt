/*
 * Routes frontend actions that ClangdActionsHandler claims for the current data context to
 * frontend-only execution, and defers every other action id to the inherited Rider policy.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rider.actions.RiderActionCallPolicy

class RadClangdActionCallPolicy: RiderActionCallPolicy() {
    override fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy {
        return  if (ClangdActionsHandler.shouldHandleFrontendAction(frontendActionId, dataContext)) ActionCallStrategy.FrontendOnly
                else super.getActionCallStrategy(dataContext, frontendActionId)
    }
}
