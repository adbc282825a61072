/*
 * Entry point for the call hierarchy. getTarget starts a backend session from the current data
 * context and wraps the session's root element. createHierarchyBrowser builds the browser for that
 * target and reuses its session. browserActivated switches the browser to the caller view.
 * createHierarchyBrowser casts its target, so the target must come from getTarget.
 */
package com.jetbrains.rider.inspections.callHierarchy

import com.intellij.ide.hierarchy.CallHierarchyBrowserBase
import com.intellij.ide.hierarchy.HierarchyBrowser
import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiElement
import com.intellij.util.application
import com.jetbrains.rd.actions.RdDataContextManager
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.model.RdCallHierarchySessionStartArgs
import com.jetbrains.rider.model.getCallHierarchyModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol

class RiderCallHierarchyProvider : HierarchyProvider {
    override fun getTarget(dataContext: DataContext): PsiElement? {
        // While this registry key is off, no target is returned, so no hierarchy opens.
        if (!Registry.`is`("rd.enable.call.hierarchy", false)) {
            return null
        }

        val project = dataContext.getProject() ?: return null
        // The IDE data context is converted into a protocol model and sent as the session start
        // arguments.
        val rdDataContext = RdDataContextManager.createDataContextModel(dataContext)
        val sessionData = RdCallHierarchySessionStartArgs(rdDataContext)
        val sessionModel = project.solution.getCallHierarchyModel()

        // Blocking call on the UI thread, cancellable call elsewhere
        val session = if (application.isDispatchThread) {
            // On the UI thread, this waits using the long-running timeouts.
            sessionModel.startNewSession.callSynchronously(sessionData, project.protocol, timeouts = RpcTimeouts.longRunning)
        } else {
            // A null session from either call means there is no target.
            sessionModel.startNewSession.callWithCancellation(sessionData)
        } ?: return null

        val rootElement = session.rootElement
        // The root's icon is converted from the model only when the model supplies one.
        return RiderCallHierarchyElement(project, session, rootElement, rootElement.icon?.fromModel())
    }

    /**
     * The target's session is passed on, so the browser works in the session started by getTarget.
     */
    override fun createHierarchyBrowser(target: PsiElement): HierarchyBrowser =
            with(target as RiderCallHierarchyElement) { RiderCallHierarchyBrowser(target.project, target, target.sessionModel) }

    override fun browserActivated(hierarchyBrowser: HierarchyBrowser) {
        if (hierarchyBrowser is RiderCallHierarchyBrowser) {
            // Every activation resets the browser to the caller view.
            hierarchyBrowser.changeView(CallHierarchyBrowserBase.getCallerType())
        }
    }
}
