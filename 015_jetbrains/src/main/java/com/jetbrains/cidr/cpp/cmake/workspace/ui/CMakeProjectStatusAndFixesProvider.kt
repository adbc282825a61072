/*
 * Supplies the plain CMake flavor's project status text and fix actions: a reload notice plus
 * actions to add a file, load the project or configure it. Each action is wrapped by
 * asProjectFixAction together with a string identifier. The configure action first checks, under a
 * read lock, whether a new CMakeLists can be created. It then returns either a popup group of two
 * choices or the single select-and-load choice.
 */
package com.jetbrains.cidr.cpp.cmake.workspace.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.canCreateNewCMakeLists
import com.jetbrains.cidr.cpp.cmake.actions.CMakeCreateListsAction
import com.jetbrains.cidr.cpp.cmake.actions.plain.CMakeAddFileToProjectAction
import com.jetbrains.cidr.cpp.cmake.actions.plain.LoadCMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction
import com.jetbrains.cidr.project.ui.popup.ProjectFixesPopup
import org.jetbrains.annotations.Nls

/**
 * The base class is given the plain CMake flavor instance.
 */
class CMakeProjectStatusAndFixesProvider: FlavorProjectStatusAndFixesProviderBase(CMakePlainProjectFlavor.INSTANCE) {
    override val projectNeedsToBeReloadedText: @Nls String get() = CLionCMakeBundle.message("cmake.autoReloadNotification.text")

    override fun getAddFileToProjectAction(file: VirtualFile): AnAction =
        asProjectFixAction(CMakeAddFileToProjectAction(), "cmake.add.file.to.project")

    /**
     * A new LoadCMakeProjectAction is created and wrapped on every call.
     */
    override suspend fun getLoadProjectAction(project: Project): AnAction =
        asProjectFixAction(LoadCMakeProjectAction(), "cmake.load.project")

    override suspend fun getConfigureProjectAction(project: Project): AnAction {
        // readAction suspends the coroutine until read access is granted, so the availability
        // check runs against a consistent model state.
        val isActionAvailable = readAction { canCreateNewCMakeLists(project) }

        // When creation is possible, both options are grouped under one configure title, with the
        // existing-project selection listed before the create action.
        return if (isActionAvailable) {
            ProjectFixesPopup.createActionGroup(
                listOf(
                    asProjectFixAction(SelectAndLoadProjectAction(project), "cmake.select.and.load.project", CLionCMakeBundle.message("cmake.loadCMakeNotification.action.select")),
                    asProjectFixAction(CMakeCreateListsAction(), "cmake.create.project", CLionCMakeBundle.message("action.CMake.CreateLists.text"))
                ),
                true,
                CLionCMakeBundle.message("action.configure.cmake.project.text"),
                true
            )
        } else {
            // Without the create option, a single wrapped action is returned directly rather than
            // a one-item group.
            asProjectFixAction(SelectAndLoadProjectAction(project), "cmake.select.and.load.project", CLionCMakeBundle.message("cmake.loadCMakeNotification.action.select"))
        }
    }
}
