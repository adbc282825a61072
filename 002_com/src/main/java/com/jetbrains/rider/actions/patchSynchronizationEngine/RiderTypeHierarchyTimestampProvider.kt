/*
 * Creates a type hierarchy timestamp model from the hierarchy browser and the selected hierarchy
 * element, both taken from the data context.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.TypeHierarchyTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rider.inspections.typeHierarchy.RiderTypeHierarchyBrowser
import com.jetbrains.rider.inspections.typeHierarchy.elements.RiderTypeHierarchyElement

class RiderTypeHierarchyTimestampProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val browser = RiderTypeHierarchyBrowser.getFromContext(dataContext) ?: return null
    // The PSI element must be a RiderTypeHierarchyElement; any other element, or none, yields
    // null.
    val selectedItem = dataContext.getData(CommonDataKeys.PSI_ELEMENT) as? RiderTypeHierarchyElement ?: return null
    // The model joins the browser's session id, the style of the element's view and the element's
    // item id.
    return TypeHierarchyTimestampModel(browser.sessionId, selectedItem.view.style, selectedItem.itemId)
  }
}
