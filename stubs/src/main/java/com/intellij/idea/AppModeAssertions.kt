// Stand-in for the platform's application-mode checks: the mode (frontend, backend or neither) is the system property idea.app.mode.
package com.intellij.idea

object AppModeAssertions {
  private fun mode(): String? = System.getProperty("idea.app.mode")

  @JvmStatic
  fun isFrontend(): Boolean = mode() == "frontend"

  @JvmStatic
  fun isBackend(): Boolean = mode() == "backend"
}
