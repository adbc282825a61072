/*
 * Turns the single BeControl data constant in an action's context into a timestamp model that
 * holds its enclosing control id and its control id.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.ide.model.uiautomation.BeControlConstant
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.BeControlTimestampModel
import com.jetbrains.rd.ide.model.RdDataConstant
import com.jetbrains.rd.ui.bindable.BeControlsConstantProvider
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class RiderBeControlTimestampModelProvider : ActionTimestampModelProvider {
    override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
        // single() throws unless the list has exactly one element. A missing or non-list value
        // becomes null, which the type check below then rejects.
        val dataConstant = (dataContext.getData(BeControlsConstantProvider.getDataId()) as? List<*>)?.single() as RdDataConstant?
        if (dataConstant !is BeControlConstant) return null
        return BeControlTimestampModel(dataConstant.enclosingControlId, dataConstant.controlId)
    }
}
