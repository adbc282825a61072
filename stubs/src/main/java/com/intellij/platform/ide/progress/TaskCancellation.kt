// Stand-in for the platform's cancellation kind of a progress task: whether the user may cancel it.
package com.intellij.platform.ide.progress

class TaskCancellation private constructor(val isCancellable: Boolean) {
  companion object {
    @JvmStatic
    fun cancellable(): TaskCancellation = TaskCancellation(true)

    @JvmStatic
    fun nonCancellable(): TaskCancellation = TaskCancellation(false)
  }
}
