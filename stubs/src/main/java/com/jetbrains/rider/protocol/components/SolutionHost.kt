// Stand-in for the product's solution host of a client session: the solutions the session has open on its backend.
package com.jetbrains.rider.protocol.components

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rd.ide.model.Solution
import java.util.WeakHashMap

class SolutionHost private constructor(private val session: ClientAppSession) {
  val solutions: MutableList<Solution> = ArrayList()

  fun assertReadyForSolution() {}

  /** Opens [solution] on the session's backend: the solution is bound on the session's protocol over the socket to the
   *  backend, whose end (the stand-in backend's, when no backend process runs) opens its copy; the project's frontend
   *  session's extensions are bound on that protocol too. */
  fun set(solution: Solution) {
    synchronized(solutions) { solutions.add(solution) }
    synchronized(opened) { opened.add(solution) }
    session.backendProtocol?.getOrCreateExtension("solution") { solution }
    // the frontend session of the solution's project (the last opened of those with its id: the one opening now) speaks
    // to the same backend
    ProjectManager.getInstance().openProjects.lastOrNull { it.getOrCreateRdProjectId() == solution.projectId }
      ?.let { project -> project.frontendProjectSession.appSession.takeIf { it !== session }?.backendProtocol = session.backendProtocol }
  }

  fun remove(solution: Solution) {
    synchronized(solutions) { solutions.remove(solution) }
    synchronized(opened) { opened.remove(solution) }
  }

  companion object {
    private val hosts = WeakHashMap<ClientAppSession, SolutionHost>()
    /** The solutions open on every session's backend, in the order they were set. */
    private val opened = ArrayList<Solution>()

    fun getInstance(session: ClientAppSession): SolutionHost = synchronized(hosts) { hosts.getOrPut(session) { SolutionHost(session) } }

    /** The solution open for [project] on a session's backend (its protocol host's), if any: the last one set for its id. */
    fun solutionOf(project: Project): Solution? = synchronized(opened) { opened.lastOrNull { it.projectId == project.getOrCreateRdProjectId() } }
  }
}
