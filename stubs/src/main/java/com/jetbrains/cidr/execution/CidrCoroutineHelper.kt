// Stands in for the C/C++ tooling's coroutine helpers: the block runs in the calling thread's context.
package com.jetbrains.cidr.execution

object CidrCoroutineHelper {
  @JvmStatic
  fun <T> runWithContextPropagationAndIndicator(action: () -> T): T = action()

  /** Runs [action] on the event dispatch thread and returns what it gave. */
  @JvmStatic
  fun <T> runOnEDT(action: () -> T): T {
    var result: T? = null
    com.intellij.openapi.application.ApplicationManager.getApplication().invokeAndWait { result = action() }
    @Suppress("UNCHECKED_CAST")
    return result as T
  }

  /** Runs [block] on the handler [createHandler] makes and destroys the process when the block ends before it does. */
  suspend fun <T> withProcessHandleDestroy(createHandler: () -> com.intellij.execution.process.ProcessHandler?,
                                           block: suspend (com.intellij.execution.process.ProcessHandler) -> T): T {
    val handler = createHandler() ?: throw com.intellij.execution.ExecutionException("The process could not be created")
    try {
      return block(handler)
    }
    finally {
      if (!handler.isProcessTerminated) handler.destroyProcess()
    }
  }
}
