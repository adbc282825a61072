package com.jetbrains.cidr.cpp.cmake.actions.generate

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.treeStructure.Tree
import java.awt.event.MouseEvent

/** A double click on a file of the tree confirms the dialog with the selection. */
internal class DefaultTargetDialogCreateCenterPanelClosure3(private val tree: Tree, private val dialog: DefaultTargetDialog) : DoubleClickListener() {
  override fun onDoubleClick(event: MouseEvent): Boolean {
    if (tree.selectionPath == null) return false
    dialog.close(DialogWrapper.OK_EXIT_CODE)
    return true
  }
}
