// Stands in for the C/C++ tooling's host machine reached with credentials.
package com.jetbrains.cidr.system

import com.intellij.remote.RemoteCredentials

interface AuthenticatedHost {
  val credentials: RemoteCredentials
}
