// Stand-in for the platform's rd glue: a lifetime nested in a project's, ended at the latest with the project.
package com.intellij.openapi.rd

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

fun Project.defineNestedLifetime(): LifetimeDefinition = lifetime.createNested()

/** A disposable that is disposed when the lifetime ends. */
fun com.jetbrains.rd.util.lifetime.Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): com.intellij.openapi.Disposable =
  com.intellij.openapi.util.Disposer.newDisposable(debugName).also { disposable -> onTermination { com.intellij.openapi.util.Disposer.dispose(disposable) } }

/** A lifetime that ends when the disposable is disposed. */
fun com.intellij.openapi.Disposable.defineNestedLifetime(): LifetimeDefinition =
  LifetimeDefinition().also { definition -> com.intellij.openapi.util.Disposer.register(this) { definition.terminate() } }
