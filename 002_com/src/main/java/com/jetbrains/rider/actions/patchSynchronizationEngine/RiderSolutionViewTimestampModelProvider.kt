/*
 * Builds a solution view timestamp model for an action from the project model entities selected in
 * the data context, but only when the context has a project and no editor.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.SolutionViewSelectedItemsTimestampModel
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.util.idea.getEditor

class RiderSolutionViewTimestampModelProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val project = dataContext.getProject() ?: return null
    val editor = dataContext.getEditor()
    // Any editor in the context makes this provider return null, so its model only ever describes
    // editor-less contexts.
    if (editor != null) return null
    val projectModelEntities = dataContext.getProjectModelEntities()
    val keys = projectModelEntities.mapNotNull { it.getId(project) }

    // Entities whose id lookup returns null are dropped, and if no ids remain the result is null
    // rather than a model with an empty key list.
    if (keys.any()) return SolutionViewSelectedItemsTimestampModel(keys)
    return null
  }
}
