// Stand-in for the platform's rd glue: a lifetime that ends when a disposable is disposed, and work done only while it is not.
@file:JvmName("DisposableLifetimeKt")
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

fun Disposable.createLifetime(): Lifetime = LifetimeDefinition().also { definition -> Disposer.register(this) { definition.terminate() } }

/** Runs [action] with this disposable, unless it is disposed already. */
fun Disposable.doIfAlive(action: (Lifetime) -> Unit) {
  if (!Disposer.isDisposed(this)) action(createLifetime())
}
