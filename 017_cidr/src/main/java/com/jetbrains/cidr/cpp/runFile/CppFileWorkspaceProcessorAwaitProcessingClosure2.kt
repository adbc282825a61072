package com.jetbrains.cidr.cpp.runfile

// Does nothing: taking the processor's lock to run it is the wait for the event in progress.
internal class CppFileWorkspaceProcessorAwaitProcessingClosure2 : suspend () -> Unit {
  override suspend fun invoke() {
  }
}
