// Stand-in for the thin client's frontend sessions of the application: the client session of each open project's
// frontend (one loopback session a project here).
@file:JvmName("FrontendSessionsKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.ProjectManager

val Application.frontendSessions: List<ClientAppSession>
  get() = ProjectManager.getInstance().openProjects.map { it.frontendProjectSession.appSession }.distinct()

/** Runs [action] on each frontend session. */
inline fun Application.forEachFrontendAppSession(action: (ClientAppSession) -> Unit) = frontendSessions.forEach(action)
