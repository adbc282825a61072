/*
 * An IDE action that, when triggered, passes the task returned by content.gitAndVcpkgUpdate() to
 * CallerEngineBackgroundTask.launchBackgroundEngineTask. Its text, description and icon go
 * straight to the AnAction constructor.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import java.util.function.Supplier
import javax.swing.Icon

class VcpkgPackageManagerContentGetPackageManagerActionsComponentPullAndUpdateActionClosure(
    private val content: VcpkgPackageManagerContent,
    text: Supplier<String>,
    description: Supplier<String>,
    icon: Icon
) : AnAction(text, description, icon) {

    override fun actionPerformed(e: AnActionEvent) {
        // The event is not read; a new call to gitAndVcpkgUpdate() is made on each trigger rather
        // than reusing a stored task.
        CallerEngineBackgroundTask.launchBackgroundEngineTask(content.gitAndVcpkgUpdate())
    }
}
