/*
 * Loads the project with the West flavor through the shared base action, which is shown only where
 * a West config parent is found.
 */
package com.intellij.clion.west.actions

import com.intellij.clion.west.CMakeWestFlavor
import com.intellij.clion.west.searchForWestConfigParent
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.runBlockingCancellable
import com.jetbrains.cidr.cpp.cmake.actions.base.LoadFlavorProjectActionBase

class LoadWestProjectAction : LoadFlavorProjectActionBase(CMakeWestFlavor.INSTANCE) {
  override fun update(e: AnActionEvent) {
    super.update(e)
    val project = e.project ?: return
    // The && skips the search when the base already hid the action; otherwise update blocks,
    // cancellably, until the search finishes.
    e.presentation.setEnabledAndVisible(e.presentation.isEnabledAndVisible
        && runBlockingCancellable { project.searchForWestConfigParent() } != null
    )
  }

  companion object {
    const val ID: String = "West.LoadWestProject"
  }
}
