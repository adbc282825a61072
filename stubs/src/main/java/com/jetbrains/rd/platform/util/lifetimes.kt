// Stand-in for the rd platform's lifetimes of the application and of a project, and user data kept for a lifetime.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.intellij.openapi.rd.util.lifetime as projectLifetime

/** The project's lifetime, which ends when the project is disposed. */
val Project.lifetime: Lifetime get() = projectLifetime

/** The application's lifetime, which lasts as long as the process here. */
val Application.lifetime: Lifetime get() = Lifetime.Eternal

/** The same, as a function. */
@JvmName("applicationLifetime")
fun Application.getLifetime(): Lifetime = lifetime

/** A promise that is rejected when this lifetime ends before it is set. */
fun <T> Lifetime.createNestedAsyncPromise(): org.jetbrains.concurrency.AsyncPromise<T> =
  org.jetbrains.concurrency.AsyncPromise<T>().also { promise -> onTermination { if (!promise.isDone) promise.setError("lifetime ended") } }

/** Puts [value] under [key] while [lifetime] lives; the value before comes back when it ends. */
fun <T> com.intellij.openapi.util.UserDataHolder.putUserData(lifetime: Lifetime, key: com.intellij.openapi.util.Key<T>, value: T) {
  val before = getUserData(key)
  putUserData(key, value)
  lifetime.onTermination { putUserData(key, before) }
}
