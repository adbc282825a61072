package com.jetbrains.rider.services

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** The end of the progress's lifetime lets the modal wait go on. */
internal class RiderGlobalProgressHostShowModalProgressClosure2x1x1(private val continuation: CancellableContinuation<Unit>) : () -> Unit {
  override fun invoke() {
    continuation.resume(Unit)
  }
}
