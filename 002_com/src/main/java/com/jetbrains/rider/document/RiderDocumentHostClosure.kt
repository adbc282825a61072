package com.jetbrains.rider.document

import kotlinx.coroutines.CoroutineScope

/**
 * The document host's background work on start-up. No file tells what it does, so it does nothing.
 */
internal class RiderDocumentHostClosure {
  suspend fun invoke(scope: CoroutineScope) = Unit
}
