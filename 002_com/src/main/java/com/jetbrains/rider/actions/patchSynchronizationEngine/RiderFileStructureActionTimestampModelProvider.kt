/*
 * Maps an action invoked on a file structure tree node to a timestamp model holding that node's
 * protocol id. The context must come from the Structure tool window, a check skipped in unit test
 * mode. The navigatable is then unwrapped step by step, from tree wrapper to structure element to
 * protocol fake PSI element. Any step that fails returns null.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElementWrapper
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.FileStructureTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rdclient.fileStructure.ProtocolFileStructureFakePsiElement

class RiderFileStructureActionTimestampModelProvider : ActionTimestampModelProvider
{
    companion object
    {
        const val TOOLWINDOW_ID: String = "Structure"

        // True only when the context has a tool window and its id equals TOOLWINDOW_ID.
        private fun isInStructureToolWindow(dataContext: DataContext): Boolean {
            val toolWindow = dataContext.getData(PlatformDataKeys.TOOL_WINDOW)
            if (toolWindow == null || toolWindow.id != TOOLWINDOW_ID) return false
            return true
        }
    }

    override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
        if (isInStructureToolWindow(dataContext) || application.isUnitTestMode) {
            val contextNavigatable = dataContext.getData(CommonDataKeys.NAVIGATABLE)
            if (contextNavigatable == null) return null

            val element = contextNavigatable as? TreeElementWrapper ?: return null
            val treeElement: TreeElement = element.value
            val structureElement = treeElement as? StructureViewTreeElement ?: return null

            // Only elements backed by the protocol file structure carry a node id that can be put
            // into the model.
            val pe = structureElement.value as? ProtocolFileStructureFakePsiElement ?: return null
            return FileStructureTimestampModel(pe.node.id)
        }

        return null
    }
}
