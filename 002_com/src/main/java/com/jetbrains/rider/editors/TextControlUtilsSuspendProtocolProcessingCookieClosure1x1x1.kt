package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** Holds the session's patch processing for the span of the cookie that launched it: it waits until that ends. */
class TextControlUtilsSuspendProtocolProcessingCookieClosure1x1x1(
  private val session: ClientAppSession
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    awaitCancellation()
  }
}
