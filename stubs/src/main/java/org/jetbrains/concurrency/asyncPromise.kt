// Stand-in for the platform's AsyncPromise helpers: a task whose failure rejects a promise.
@file:JvmName("AsyncPromiseKt")
package org.jetbrains.concurrency

/** The task's answer; when it throws, the promise is rejected with the error and the answer is null. */
fun <T> AsyncPromise<*>.catchError(task: () -> T): T? =
  try {
    task()
  }
  catch (e: Throwable) {
    setError(e)
    null
  }
