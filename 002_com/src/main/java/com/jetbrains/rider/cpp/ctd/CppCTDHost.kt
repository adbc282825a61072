/*
 * Opens a debugger tab for each compile-time debugging session that the backend publishes.
 * ProtocolListener watches the model's session map. For each entry it calls startDebugging on the
 * project's CppCTDHost service, passing the entry's own lifetime. startDebugging reuses the run
 * content already tagged with the same session id and starts the debug session. It stops that
 * session when the backend reports that evaluation has finished. It also tags the tab's component
 * with the id, so that later sessions and action handlers can find it.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunContentManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.getUserData
import com.intellij.openapi.ui.putUserData
import com.intellij.openapi.util.Key
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.CppCTDModel
import com.jetbrains.rider.model.CppCTDSessionModel
import javax.swing.JComponent

@Service(Service.Level.PROJECT)
class CppCTDHost(private val project: Project) : LifetimedService() {

  class ProtocolListener : SolutionExtListener<CppCTDModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: CppCTDModel) {
      // The callback runs once for each added entry. lt ends when the entry is removed or the
      // outer lifetime ends, and it is handed on to the debug session.
      model.sessions.view(lifetime) { lt, entry ->
        val id = entry.key.toInt()
        val sessionModel = entry.value
        lt.bracketIfAlive({ LOG.debug("CppCTDModel.session[$id] created") }, { LOG.debug("CppCTDModel.session[$id] destroyed") })
        getInstance(session.project).startDebugging(sessionModel, lt)
      }
    }
  }

  private fun startDebugging(sessionModel: CppCTDSessionModel, lifetime: Lifetime) {
    // Reuse the run content of an existing session with the same id
    val newSessionId = sessionModel.id
    // Stays null when no open tab carries this id, and the session then gets a tab without reusing
    // existing content.
    var contentToReuse: RunContentDescriptor? = null
    for (descriptor in RunContentManager.getInstance(project).allDescriptors) {
      val sessionId = getSessionId(descriptor.component)
      if (sessionId == newSessionId) {
        contentToReuse = descriptor
        break
      }
    }

    val debugSession = createAndStartCTDebugSession(project, sessionModel, lifetime, 42) { xDebuggerManager, xDebugProcessStarter ->
      xDebuggerManager.startSessionAndShowTab(
        sessionModel.name,
        contentToReuse,
        false,
        xDebugProcessStarter
      )
    }

    // The subscription is bound to the entry's lifetime, so it stops listening once the entry goes
    // away.
    sessionModel.onEvaluationFinished.advise(lifetime) { debugSession.stop() }
    // The tag is set only after the session starts, so the search above matches only tabs left
    // from earlier sessions with this id.
    debugSession.runContentDescriptor.component.putUserData(SESSION_ID, sessionModel.id)
  }

  companion object {
    private val LOG = com.intellij.openapi.diagnostic.Logger.getInstance(CppCTDHost::class.java)
    fun getInstance(project: Project): CppCTDHost = project.service<CppCTDHost>()
    val SESSION_ID = Key<Int>("CppCTDebugSessionId")
    fun getSessionId(component: JComponent): Int? {
      return component.getUserData(SESSION_ID)
    }
  }
}
