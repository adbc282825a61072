// Stand-in for the thin client's lifetimed project component: a project service whose lifetime ends when the host
// disposes it (with its project).
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class LifetimedProjectComponent(val project: Project) : Disposable {
  protected val componentLifetime: LifetimeDefinition = LifetimeDefinition()

  override fun dispose() {
    componentLifetime.terminate()
  }
}
