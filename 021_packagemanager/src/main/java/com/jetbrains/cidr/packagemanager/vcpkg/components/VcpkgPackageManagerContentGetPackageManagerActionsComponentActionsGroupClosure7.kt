/*
 * An IDE toolbar or menu action that, when triggered, passes the task returned by
 * content.upgradeManager() to CallerEngineBackgroundTask.launchBackgroundEngineTask. Its text,
 * description and icon go straight to the AnAction constructor.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import java.util.function.Supplier
import javax.swing.Icon

class VcpkgPackageManagerContentGetPackageManagerActionsComponentActionsGroupClosure7(
    private val content: VcpkgPackageManagerContent,
    text: Supplier<String>,
    description: Supplier<String>,
    icon: Icon
) : AnAction(text, description, icon) {

    override fun actionPerformed(e: AnActionEvent) {
        // The event is not read; content.upgradeManager() is called again on every trigger, so the
        // action holds no task between clicks.
        CallerEngineBackgroundTask.launchBackgroundEngineTask(content.upgradeManager())
    }
}
