/*
 * Builds a timestamp model for an action from the disable-inspection data in its data context,
 * copying that data's range and its two ids.
 */
package com.jetbrains.rider.inspections.suppression

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rider.model.inspections.InspectionBackendSuppressionTimestampModel

class DisableWarningTimestampModelProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val data = dataContext.getData(IdeaInspectionBackendSuppressionDataKeys.DISABLE_INSPECTION_DATA)
    // Without that data in the context, null is returned and no model is built for this action.
    if (data == null) return null

    return InspectionBackendSuppressionTimestampModel(data.range, data.ideaToolId, data.resharperSeverityId)
  }
}
