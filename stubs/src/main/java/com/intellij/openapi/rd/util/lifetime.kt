// Stand-in for the platform's rd glue: a project's lifetime, which ends when the project is disposed, and a client's
// application session's, which lasts as long as the process here (as the application's).
package com.intellij.openapi.rd.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

private val LIFETIME = Key.create<LifetimeDefinition>("project.lifetime")

val Project.lifetime: Lifetime
  get() = synchronized(this) {
    LIFETIME.get(this) ?: LifetimeDefinition().also { definition ->
      LIFETIME.set(this, definition)
      Disposer.register(this) { definition.terminate() }
    }
  }

val com.intellij.openapi.client.ClientAppSession.lifetime: Lifetime
  get() = Lifetime.Eternal
