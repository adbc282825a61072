package com.jetbrains.cidr.cpp.cmake.actions.base

import com.intellij.openapi.actionSystem.AnAction

/**
 * Allows to customize CMake actions for different CMake project types
 */
interface CMakeProjectActionsProvider {
  /**
   * profileIndex picks which profile the settings action opens.
   */
  fun getOpenSettingsAction(profileIndex: Int): AnAction

  val reloadAction: AnAction

  val clearCacheAndReloadAction: AnAction

  val stopReloadAction: AnAction
}
