/*
 * At project startup, registers a CMake workspace listener and a West settings listener on the
 * project message bus. Both connections are bound to the plugin service's coroutine scope, so the
 * subscriptions end when that scope ends.
 */
package com.intellij.clion.west

import com.intellij.clion.west.settings.WestSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener

class WestProjectActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    val serviceScope = WestPluginScopeService.getInstance(project).coroutineScope
    project.messageBus.connect(serviceScope).subscribe(CMakeWorkspaceListener.TOPIC, WestWorkspaceListener(project))
    project.messageBus.connect(serviceScope).subscribe(WestSettings.Listener.TOPIC, WestSettingsListener(project, serviceScope))
  }
}
