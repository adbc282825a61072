/*
 * Builds shared Kotlin UI DSL pieces for the vcpkg tool window. One helper makes a placeholder
 * panel with a message shown in its middle. The other adds a profile section to an existing panel:
 * a profile selector tree when the project's CMake workspace is initialized, otherwise a separator
 * and a warning comment.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector.ProfileSelectorNode
import com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector.ProfileSelectorTree

class VcpkgPackageManagerContentUtils {
    companion object {

        /**
         * The message is drawn as the empty text of a child-less panel, filling a resizable row
         * and column, so it stays centred as the window is resized.
         */
        fun getPanelWithCentralText(text: String): DialogPanel {
            return panel {
                row {
                    val emptyTextPanel = JBPanelWithEmptyText().withEmptyText(text)
                    cell(emptyTextPanel)
                        .align(Align.FILL)
                        .resizableColumn()
                }.resizableRow()
            }
        }

        /**
         * An extension on the DSL Panel, so it must be called inside a panel { } builder. The tree
         * is built from the given profile list as its root node.
         */
        fun Panel.createProfileTable(project: Project, profileGet: List<PackageManagerUtils.ProfilePackageManagerInfo>) {
            // The flag is read once while the rows are built, so their visibility reflects the
            // CMake state at that moment only.
            val isCMakeInitialized = CMakeWorkspace.getInstance(project).isInitialized
            row {
                cell(ProfileSelectorTree(ProfileSelectorNode.ProfileSelectorMainNode(profileGet)))
            }
                .visible(isCMakeInitialized)

            // The separator and warning take the opposite condition to the tree row, so exactly
            // one of the two groups is visible.
            separator().visible(!isCMakeInitialized)
            row {
                val text =
                    "<icon src='AllIcons.General.BalloonWarning'>&nbsp;" +
                            PackageManagerBundle.message("vcpkg.profiles.panel.vcpkg.not.supported.non.cmake")
                comment(text).align(AlignX.FILL)
            }.visible(!isCMakeInitialized)
        }

    }
}
