/*
 * Registers the client session for a project and binds it to a backend protocol session. A regular
 * project gets one session right away from its own protocol host and solution. The default project
 * instead follows the first alive protocol host. It gets a new default session each time such a
 * host appears, and that session is disposed when the host's nested lifetime ends.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.util.application
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.client.createDefaultProjectSession
import com.jetbrains.rdclient.client.createProjectSession
import com.jetbrains.rdclient.services.IdeBackend

import kotlinx.coroutines.CoroutineScope

internal class RiderProtocolProjectSessionsManager(project: Project, scope: CoroutineScope) : ClientProjectSessionsManager(project, scope), Disposable {
  override fun registerLocalSession(project: Project) {
    super.registerLocalSession(project)
    if (project is ProjectImpl) {
      val ideBackend = IdeBackend.getInstance(project)
      // This cast assumes the project's host is a ProtocolHostWithBackend. Any other host type
      // throws ClassCastException.
      val protocolHost = project.protocolHost as ProtocolHostWithBackend
      val projectSession = createProjectSession(protocolHost.session, project, ideBackend.solution)
      registerSession(project, projectSession)
    }
    else if (project.isDefault) {
      // The lifetime is tied to this manager, so watching for hosts stops once the manager is
      // disposed.
      val lifetime = this@RiderProtocolProjectSessionsManager.createLifetime()
      val protocolManager = application.protocolManager
      protocolManager.protocolHosts.firstAliveProtocolHostProperty(lifetime).viewNotNull(lifetime) { nestedLifetime, host ->
        val projectSession = createDefaultProjectSession((host as ProtocolHostWithBackend).session)
        registerSession(nestedLifetime.createNestedDisposable(), projectSession)
      }
    }
  }

  /**
   * The body is empty. The method exists only so the manager can act as the Disposable parent of
   * the lifetime above.
   */
  override fun dispose() {
  }
}
