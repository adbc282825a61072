/*
 * Maps tool windows to component ids and back. createComponentId records the project's rd id and
 * the tool window id from the data context. tryGetComponent reverses this through the client
 * session's project session and the ToolWindowManager, returning a Swing component. Both methods
 * rely on the same two ToolWindowComponentId fields.
 */
package com.jetbrains.rider.actions.ui

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.ComponentId
import com.jetbrains.rd.ide.model.ToolWindowComponentId
import com.jetbrains.rd.platform.client.getProjectSession
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.ui.ComponentIdOwner
import com.jetbrains.rd.ui.ComponentIdProvider
import java.awt.Component

class ToolWindowComponentIdProvider : ComponentIdProvider<ToolWindowComponentId>, ComponentIdOwner {
  override fun createComponentId(dataContext: DataContext): ComponentId? {
    val toolWindow = PlatformDataKeys.TOOL_WINDOW.getData(dataContext) ?: return null
    val rdProjectId = toolWindow.project.getRdProjectId()
    return ToolWindowComponentId(rdProjectId, toolWindow.id)
  }
  override fun tryGetComponent(componentId: ComponentId, session: ClientAppSession, parentComponent: Component?): Component? {
    // Ids of other kinds are ignored, and a missing project session or tool window also yields
    // null.
    if (componentId !is ToolWindowComponentId) return null
    val project = session.getProjectSession(componentId.projectId)?.project ?: return null
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(componentId.id) ?: return null
    // Prefers the component of the currently selected content, falling back to the tool window's
    // own component when nothing is selected.
    return toolWindow.contentManager.selectedContent?.component ?: toolWindow.component
  }
}
