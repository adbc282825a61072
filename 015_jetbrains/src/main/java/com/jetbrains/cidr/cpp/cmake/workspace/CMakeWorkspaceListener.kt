package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.util.messages.Topic
import java.nio.file.Path

/** Follows the loads of the CMake project (project message bus). */
interface CMakeWorkspaceListener {
  /** A reload was asked for. */
  fun reloadingScheduled() {}

  fun reloadingStarted() {}

  fun generationStarted() {}

  fun generationDirCleared(generationDir: Path) {}

  /** The load ended; canceled when it was stopped before the model was read. */
  fun reloadingFinished(canceled: Boolean) {}

  companion object {
    @JvmField
    val TOPIC: Topic<CMakeWorkspaceListener> = Topic(CMakeWorkspaceListener::class.java, Topic.BroadcastDirection.NONE)
  }
}
