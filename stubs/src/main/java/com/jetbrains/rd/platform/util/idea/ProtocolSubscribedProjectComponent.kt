// Stand-in for the rd platform's project component that subscribes to protocol models for the project's lifetime.
package com.jetbrains.rd.platform.util.idea

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime

abstract class ProtocolSubscribedProjectComponent(val project: Project) {
  protected val projectComponentLifetime: Lifetime = project.lifetime
}
