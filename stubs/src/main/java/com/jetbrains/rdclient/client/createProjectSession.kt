// Stand-in for the thin client's factories of a project session on an application session (a protocol host's): the
// client's view of a project, whose protocol model is the given solution, or of the default project.
@file:JvmName("CreateProjectSessionKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.Solution

fun createProjectSession(appSession: ClientAppSessionImpl, project: Project, solution: Solution): ClientProjectSession =
  ClientProjectSession(project, appSession.name, appSession, solution)

fun createDefaultProjectSession(appSession: ClientAppSessionImpl): ClientProjectSession =
  ClientProjectSession(ProjectManager.getInstance().defaultProject, appSession.name, appSession)
