// Stand-in for the thin client's lookup of a project's frontend session, in the form that takes the project.
@file:JvmName("FrontendProjectSessionKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project

fun getFrontendProjectSession(project: Project): ClientProjectSession = project.frontendProjectSession
