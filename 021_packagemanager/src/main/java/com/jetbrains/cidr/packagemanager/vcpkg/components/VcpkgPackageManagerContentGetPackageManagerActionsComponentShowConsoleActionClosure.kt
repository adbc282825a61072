/*
 * An IDE action that opens the console belonging to this content's package manager. It looks that
 * console up in the project-level PackageManagerConsolesService. Unlike the other package manager
 * actions, it runs directly rather than launching a background engine task.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService
import java.util.function.Supplier
import javax.swing.Icon

class VcpkgPackageManagerContentGetPackageManagerActionsComponentShowConsoleActionClosure(private val content : VcpkgPackageManagerContent, text: Supplier<String>, description: Supplier<String>, icon: Icon)
    : AnAction(text, description, icon) {
        override fun actionPerformed(e: AnActionEvent) {
            // The console is fetched through the project service on every click, keyed by
            // content.packageManager, so no console reference is kept in the action.
            content.project.service<PackageManagerConsolesService>()
                .getConsole(content.packageManager).showConsole(true)
        }

    /**
     * The platform runs this action's update step on the thread returned here; EDT keeps any such
     * work on the Swing event thread.
     */
    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
    }
}
