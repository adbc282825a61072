// Stand-in for the rd platform's lifetimed service: a service whose lifetime ends when the host disposes it.
package com.jetbrains.rd.platform.util.idea

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class LifetimedService : Disposable {
  protected val serviceLifetime: LifetimeDefinition = LifetimeDefinition()

  override fun dispose() {
    serviceLifetime.terminate()
  }
}
