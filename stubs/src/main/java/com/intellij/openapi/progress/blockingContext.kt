// Stand-in for the platform's blockingContextScope: runs blocking code from a coroutine, in the calling thread.
package com.intellij.openapi.progress

suspend fun <T> blockingContextScope(action: () -> T): T = action()
