/*
 * Presents a compile-time debugging stack to the IntelliJ debugger by wrapping a protocol model.
 * Frames are fetched from the backend on demand, and each is wrapped as a CppCTDStackFrame that
 * shares this stack's lifetime.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.xdebugger.frame.XExecutionStack
import com.jetbrains.rd.ide.model.ComputeFramesArg
import com.jetbrains.rd.ide.model.StackFrameModelBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rider.model.CppCTDExecutionStackModel
import com.jetbrains.rider.model.CppCTDStackFrameModel
import kotlinx.coroutines.Dispatchers

class CppCTDExecutionStack(private val model: CppCTDExecutionStackModel, private val lifetime: Lifetime) : XExecutionStack(model.displayName) {
  override fun getTopFrame(): CppCTDStackFrame? = model.topFrame?.let { fromModel(it) }

  /**
   * If the lifetime has ended, no request is sent. Otherwise the backend call runs in an EDT
   * coroutine bound to the lifetime, and the fetched frames are reported as the final batch (the
   * true argument).
   */
  override fun computeStackFrames(firstFrameIndex: Int, container: XStackFrameContainer) {
    if (!lifetime.isAlive)
      container.errorOccurred("Dead stack")
    else
      lifetime.launch(Dispatchers.EDT) {
        try {
          val result = model.computeFrames.startSuspending(lifetime, ComputeFramesArg(firstFrameIndex))
          container.addStackFrames(result.map { fromModel(it) }, true)
        }
        catch (e: Exception) {
          // A cancelled request ends quietly, so the container is not given an error for it.
          if (e is ProcessCanceledException)
            return@launch
          // Falls back to the exception text if it carries no message.
          container.errorOccurred(e.message ?: e.toString())
        }
      }
  }

  private fun fromModel(frame: StackFrameModelBase): CppCTDStackFrame {
    // Assumes that every frame the model returns is a CppCTDStackFrameModel. Any other frame type
    // makes the cast throw ClassCastException.
    return CppCTDStackFrame(lifetime, frame as CppCTDStackFrameModel)
  }
}
