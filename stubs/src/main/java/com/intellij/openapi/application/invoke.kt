// Stand-in for the platform's top-level EDT helpers (invokeAndWaitIfNeeded, invokeLater, runInEdt, runWriteActionAndWait).
package com.intellij.openapi.application

fun <T> invokeAndWaitIfNeeded(modalityState: Any? = null, runnable: () -> T): T {
  var result: Result<T>? = null
  ApplicationManager.getApplication().invokeAndWait { result = runCatching(runnable) }
  return result!!.getOrThrow()
}

fun invokeLater(modalityState: Any? = null, runnable: () -> Unit) {
  ApplicationManager.getApplication().invokeLater(runnable)
}

/** Runs at once on the event thread, else later on it. */
fun runInEdt(modalityState: Any? = null, runnable: () -> Unit) {
  if (java.awt.EventQueue.isDispatchThread()) runnable() else ApplicationManager.getApplication().invokeLater(runnable)
}

/** Runs the action as a write action on the event thread and waits for its result. */
fun <T> runWriteActionAndWait(action: () -> T): T = invokeAndWaitIfNeeded { runWriteAction(action) }
