/*
 * Builds an action's timestamp model from the paths of the selected files. Selected items are
 * narrowed to project-view PSI nodes that have a virtual file. If that yields nothing, file system
 * items among the navigatable items are used. Paths are de-duplicated.
 */
package com.jetbrains.rider.cpp.actions

import com.intellij.ide.projectView.impl.nodes.BasePsiNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.FilePathsTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

/**
 * Provides a FilePathsTimestampModel with the paths of the selected files.
 */
class CppFilePathsTimestampProvider : ActionTimestampModelProvider {
    override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
        // Items that are not BasePsiNode, and nodes without a virtual file, are dropped.
        var filteredList: List<VirtualFile>? =
            PlatformDataKeys.SELECTED_ITEMS.getData(dataContext)
                ?.mapNotNull { it as? BasePsiNode<*> }
                ?.filterNotNull()
                ?.mapNotNull { it.virtualFile }
                ?.toList()
        if (filteredList.isNullOrEmpty()) {
            filteredList = CommonDataKeys.NAVIGATABLE_ARRAY.getData(dataContext)
                ?.filterIsInstance<PsiFileSystemItem>()
                ?.map { it.virtualFile }
        }

        // No files gives null rather than an empty model.
        if (filteredList.isNullOrEmpty()) return null
        val filePaths = filteredList.map { it.path }.distinct()
        return FilePathsTimestampModel(filePaths)
    }
}
