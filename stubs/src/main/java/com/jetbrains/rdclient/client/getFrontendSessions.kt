// Stand-in for the thin client's frontend sessions of the application, in the form of a call.
@file:JvmName("GetFrontendSessionsKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession

fun getFrontendSessions(application: Application): List<ClientAppSession> = application.frontendSessions
