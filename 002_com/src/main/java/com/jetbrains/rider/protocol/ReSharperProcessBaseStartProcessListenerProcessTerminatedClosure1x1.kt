package com.jetbrains.rider.protocol

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ex.ApplicationEx
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/** Tells the user that the backend process ended unexpectedly, with the choices of [processTerminated]. */
internal class ReSharperProcessBaseStartProcessListenerProcessTerminatedClosure1x1(
  private val receiver: ReSharperProcessBase,
  private val errFile: Path
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    processTerminated(ApplicationManager.getApplication() as ApplicationEx, receiver, errFile)
  }
}
