// Stand-in for the platform's base directories of a project: here a project's base directory alone, known when the
// project opens, so they are never still being computed.
package com.intellij.openapi.project

class BaseProjectDirectories private constructor() {
  /** Whether the directories are still being computed from the workspace model: never here. */
  fun isProcessing(): Boolean = false

  companion object {
    private val instance = BaseProjectDirectories()

    @JvmStatic
    fun getInstance(project: Project): BaseProjectDirectories = instance
  }
}
