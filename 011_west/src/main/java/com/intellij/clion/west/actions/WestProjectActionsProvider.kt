/*
 * Supplies the West project's reload, clear-cache-and-reload, stop-reload and settings actions to
 * the CMake project action machinery.
 */
package com.intellij.clion.west.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.components.service
import com.jetbrains.cidr.cpp.cmake.actions.base.CMakeProjectActionsProvider

object WestProjectActionsProvider : CMakeProjectActionsProvider {
  /**
   * Each getter looks the action up by its registered id on every access instead of keeping an
   * instance.
   */
  override val reloadAction: AnAction get() = service<ActionManager>().getAction("West.ReloadWestProject")

  override val clearCacheAndReloadAction: AnAction get() = service<ActionManager>().getAction("West.ClearCacheAndReload")

  override val stopReloadAction: AnAction get() = service<ActionManager>().getAction("West.StopReload")

  /**
   * The profile index is ignored; every profile opens the West settings.
   */
  override fun getOpenSettingsAction(profileIndex: Int): AnAction = OpenWestSettingsAction()
}
