/*
 * Builds the data constant sent with an action: the de-duplicated paths of the files the user
 * selected. When any selection exists, virtual files are read from the data context. Otherwise, or
 * if that yields none, file system items among the navigatable items are used. No files means no
 * constant.
 */
package com.jetbrains.rider.cpp.actions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem
import com.jetbrains.rd.actions.RdDataConstantProvider
import com.jetbrains.rd.ide.model.FilePathsConstant
import com.jetbrains.rd.ide.model.RdDataConstant
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rider.editorActions.TypingSessions

/**
 * Provides a FilePathsConstant with the paths of the selected files.
 */
class CppFilePathsConstantProvider: RdDataConstantProvider {
  override fun getDataConstants(dataContext: DataContext): List<RdDataConstant> {
    // Without a project no constant is produced.
    val project = dataContext.getProject() ?: return emptyList()
    
    // Skip providing file paths during typing context calculation
    val typingSessions = TypingSessions.getInstance(project)
    if (typingSessions is TypingSessions && typingSessions.isUnderTypingContextCalculation) return emptyList()
    
    // Try to get UI-selected files first
    val selectedItems = PlatformDataKeys.SELECTED_ITEMS.getData(dataContext)
    var filteredList: List<VirtualFile>? = null
    // SELECTED_ITEMS only gates reading VIRTUAL_FILE_ARRAY; the selected items themselves are not
    // turned into files.
    if (selectedItems != null) {
        filteredList = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext)?.toList()
    }
    // Fall back to navigatable items
    if (filteredList.isNullOrEmpty()) {
        filteredList = CommonDataKeys.NAVIGATABLE_ARRAY.getData(dataContext)
            ?.filterIsInstance<PsiFileSystemItem>()
            ?.map { it.virtualFile }
    }
    
    if (filteredList.isNullOrEmpty()) return emptyList()
    // [a.cpp, a.cpp, b.h] becomes [a.cpp, b.h].
    val filePaths = filteredList.map { it.path }.distinct()
    return listOf(FilePathsConstant(filePaths))
  }
}
