// Stand-in for the profiler plug-in's renderer of native frames.
package com.intellij.profiler.ui

class NativeCallStackElementRenderer : BaseCallStackElementRenderer() {
  companion object {
    @JvmField
    val INSTANCE: NativeCallStackElementRenderer = NativeCallStackElementRenderer()
  }
}
