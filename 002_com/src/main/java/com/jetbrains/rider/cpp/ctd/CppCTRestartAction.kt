/*
 * Adds a debugger action that restarts the current session. The handler takes the session id from
 * the event and looks up the matching session model in the solution's cppCTDModel sessions map. It
 * then fires that model's restart signal. The action is enabled whenever a session id is found,
 * even if the map has no entry for it.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.impl.DebuggerSupport
import com.intellij.xdebugger.impl.actions.DebuggerActionHandler
import com.intellij.xdebugger.impl.actions.XDebuggerActionBase
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rider.model.cppCTDModel
import com.jetbrains.rider.projectView.solution

class CppCTRestartAction : XDebuggerActionBase() {
    init {
        templatePresentation.text = "Restart"
        templatePresentation.description = "Restart"
        templatePresentation.icon = AllIcons.Actions.RestartDebugger
    }

    override fun getHandler(debuggerSupport: DebuggerSupport): DebuggerActionHandler = Handler()

    private class Handler : CTDDebuggerActionHandler() {
        override fun perform(project: Project, event: AnActionEvent) {
            // Both a missing id and a missing map entry give null, and perform then returns
            // without firing anything.
            val sessionModel = getSessionId(event)?.let { sessionId ->
                project.solution.cppCTDModel.sessions[sessionId]
            }
            val restart = sessionModel?.restart ?: return
            // fire() with no argument sends a signal that carries no value.
            restart.fire()
        }

        override fun isEnabled(project: Project, event: AnActionEvent): Boolean = getSessionId(event) != null
    }
}
