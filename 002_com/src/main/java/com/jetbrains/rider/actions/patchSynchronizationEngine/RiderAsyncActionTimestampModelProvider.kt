/*
 * Builds a composite timestamp model for an action from RiderAsyncActionData stored under KEY in
 * the data context, passing on its delegating actions and its enabled flag. Contexts without such
 * data yield null.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.ActionCompositeTimestampModel
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class RiderAsyncActionTimestampModelProvider : ActionTimestampModelProvider
{
    companion object
    {
        // Lookup goes through DataManager.loadFromDataContext, so whatever puts
        // RiderAsyncActionData into a context must save it under this same key.
        val KEY: Key<RiderAsyncActionData> = Key.create<RiderAsyncActionData>("RiderAsyncActionConstantProvider")
    }

    override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
        val data = DataManager.getInstance().loadFromDataContext(dataContext, KEY) ?: return null
        return ActionCompositeTimestampModel(data.delegatingActions, data.isEnabled)
    }
}
