package com.jetbrains.cidr.cpp.cmake.workspace

/**
 * What a reload should do: [force] reloads even when no CMake file changed, [clearCache] first removes what cmake
 * generated, [explicit] marks a reload the user asked for.
 */
data class CMakeWorkspaceReloadTask @JvmOverloads constructor(
  val force: Boolean = false,
  val clearCache: Boolean = false,
  val explicit: Boolean = false,
) {
  fun withExplicit(explicit: Boolean): CMakeWorkspaceReloadTask = copy(explicit = explicit)

  companion object {
    @JvmStatic
    fun force(): CMakeWorkspaceReloadTask = CMakeWorkspaceReloadTask(force = true)

    @JvmStatic
    fun clearCache(): CMakeWorkspaceReloadTask = CMakeWorkspaceReloadTask(force = true, clearCache = true)
  }
}
