// Stand-in for the backend's accessor of a client session's protocol model.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.Solution

/** The model root shared with the client of this session. */
val ClientProjectSession.protocolModel: Solution
  get() = solution
