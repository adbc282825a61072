/*
 * Defines a flavor-specific action that clears the CMake cache and schedules an explicit reload of
 * the current workspace. The reload only runs after the untrusted-project dialog allows it.
 */
package com.jetbrains.cidr.cpp.cmake.actions.base

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.CMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.actions.FlavoredCMakeAction
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.cpp.notifications.showUntrustedProjectLoadDialog

abstract class AbstractClearCMakeCacheAndReloadAction(flavor: CMakeFlavor) : FlavoredCMakeAction(flavor) {
    init {
        templatePresentation.setText(CLionCMakeBundle.message("cmake.action.clearCacheAndReload.text"))
        templatePresentation.setDescription(CLionCMakeBundle.message("cmake.action.clearCacheAndReload.description", flavor.projectType))
    }

    override fun actionPerformed(e: AnActionEvent) {
        // Nothing happens when the event yields no CMake workspace.
        val workspace = CMakeProjectAction.getCMakeActionWorkspace(e) ?: return

        val project = workspace.project
        // A false result from the trust dialog skips the reload entirely. No completion is awaited
        // here, unlike the recovery action.
        if (showUntrustedProjectLoadDialog(project)) {
            workspace.scheduleReload(CMakeWorkspaceReloadTask.clearCache().withExplicit(true))
        }
    }
}
