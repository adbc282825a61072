/*
 * Produces an AI-ignore timestamp model for an action from the project and file in its data
 * context. The model carries whether the project's RiderIgnoreProvider service marks that file as
 * ignored.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.AiIgnoreTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class RiderAIIgnoreTimestampModelProvider : ActionTimestampModelProvider
{
    override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
        // Without both a project and a virtual file, no model is produced, and the action carries
        // no such timestamp.
        val project = dataContext.getData(CommonDataKeys.PROJECT) ?: return null
        val vFile = dataContext.getData(CommonDataKeys.VIRTUAL_FILE) ?: return null

        val aiIgnoreProvider = project.service<RiderIgnoreProvider>()

        return AiIgnoreTimestampModel(aiIgnoreProvider.isIgnored(vFile))
    }
}
