// Stand-in for the platform's client sessions manager: a project has one session here, its frontend loopback.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.client.frontendProjectSession

object ClientSessionsManager {
  @JvmStatic
  fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> = listOf(project.frontendProjectSession)
}
