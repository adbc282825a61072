package com.jetbrains.rider.cpp.ctd

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.impl.actions.DebuggerActionHandler
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil

abstract class CTDDebuggerActionHandler: DebuggerActionHandler() {

    /**
     * Hidden whenever there is no debug session or the session's process is not a CppCTDProcess.
     */
    override fun isHidden(project: Project, event: AnActionEvent): Boolean {
        val session = DebuggerUIUtil.getSession(event)
        if (session == null) return true
        val process = session.debugProcess
        return process !is CppCTDProcess
    }

    /**
     * The backend's id of the compile-time session whose tab the event's debug session shows, or null.
     */
    protected fun getSessionId(event: AnActionEvent): Int? =
        DebuggerUIUtil.getSession(event)?.runContentDescriptor?.component?.let { CppCTDHost.getSessionId(it) }
}
