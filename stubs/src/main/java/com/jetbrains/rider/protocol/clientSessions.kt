// Stand-in for the product's client-session accessors: the project session opened on a client's application session.
package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession

fun ClientAppSession.getProjectSessionOrNull(): ClientProjectSession? = projectSession
