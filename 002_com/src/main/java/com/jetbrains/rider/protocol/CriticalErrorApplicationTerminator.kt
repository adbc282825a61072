package com.jetbrains.rider.protocol

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Runs a critical error's handling (its dialog, a restart) apart from the failing caller, once the application runs. */
object CriticalErrorApplicationTerminator {
  @OptIn(DelicateCoroutinesApi::class)
  fun invokeLaterAfterAppStarted(action: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch(block = action)
  }
}
