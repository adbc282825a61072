package com.jetbrains.rider.clrmd

// Waits for the worker host's initialized flag to turn true
internal class ClrWorkerHostCollectStackTracesClosure2x1 : suspend (Boolean) -> Boolean {
  override suspend fun invoke(isInitialized: Boolean): Boolean = isInitialized
}
