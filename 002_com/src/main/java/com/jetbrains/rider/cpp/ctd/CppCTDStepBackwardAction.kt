/*
 * Adds a debugger toolbar action that asks the backend to step execution backward. The handler
 * gets the current debug session from the event and requires its process to be a CppCTDProcess. It
 * then sends a step-backward model through that process's session proxy. isEnabled repeats the
 * same two lookups, so the action does nothing where it would also be shown as disabled.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.impl.DebuggerSupport
import com.intellij.xdebugger.impl.actions.DebuggerActionHandler
import com.intellij.xdebugger.impl.actions.XDebuggerActionBase
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil
import com.jetbrains.rider.model.CppCTDStepBackwardActionModel

class CppCTDStepBackwardAction : XDebuggerActionBase() {
    init {
        templatePresentation.text = "Step backward"
        templatePresentation.description = "Step backward"
        templatePresentation.icon = AllIcons.Debugger.EvaluationResult
    }

    /**
     * Handler holds no state, so creating a new one on each call is harmless.
     */
    override fun getHandler(debuggerSupport: DebuggerSupport): DebuggerActionHandler = Handler()

    private class Handler : CTDDebuggerActionHandler() {
        override fun perform(project: Project, event: AnActionEvent) {
            // If there is no session, or its process is another type, perform returns without
            // sending anything.
            val session = DebuggerUIUtil.getSession(event) ?: return
            val process = session.debugProcess as? CppCTDProcess ?: return
            process.sessionProxy.debuggerAction.fire(CppCTDStepBackwardActionModel())
        }

        override fun isEnabled(project: Project, event: AnActionEvent): Boolean {
            val session = DebuggerUIUtil.getSession(event) ?: return false
            val process = session.debugProcess as? CppCTDProcess ?: return false
            // Both conditions must hold: the session is paused and the backend has set hasStepBack
            // to true; an unset value (null) counts as false.
            return session.isPaused && process.sessionProxy.hasStepBack.valueOrNull == true
        }
    }
}
