/*
 * Builds the include tree lazily. The root descriptor wraps the starting CppFile, and whenever a
 * node is expanded, buildChildren asks the backend through the injected RdCall for related file
 * paths. One class serves both directions, because the browser passes either the includers call or
 * the includees call.
 */
package com.jetbrains.rider.cpp.features.includesHierarchy

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import com.jetbrains.rider.util.idea.getPsiFile

class CppIncludesHierarchyTreeStructure(private val project: Project, private val getChildrenCall: RdCall<String, List<String>>, file:CppFile) :
  HierarchyTreeStructure(project, CppIncludesHierarchyNodeDescriptor(project, null, file, true, false)) {
  override fun buildChildren(nodeDescriptor: HierarchyNodeDescriptor): Array<Any> {
    val baseInfo = nodeDescriptor as CppIncludesHierarchyNodeDescriptor
    val pathToFileForGetInfo = baseInfo.file.virtualFile.path
    val result = ArrayList<Any>()
    // Runs the backend call with the node's file path as its argument and waits for the list; the
    // wait can be cancelled.
    val included = getChildrenCall.callWithCancellation(pathToFileForGetInfo)
    for (includeFileId in included){
      // Paths that do not resolve to a local file, or whose PSI is not a CppFile, are skipped
      // without notice. For example, three returned paths with one missing on disk give two
      // children.
      val file: VirtualFile = LocalFileSystem.getInstance().findFileByPath(includeFileId) ?: continue
      val psiFile = file.getPsiFile(FileDocumentManager.getInstance(), PsiDocumentManager.getInstance(project))
      if(psiFile !is CppFile)
        continue
      // The expanded node becomes the parent of each child descriptor.
      result.add(CppIncludesHierarchyNodeDescriptor(project, nodeDescriptor, psiFile, false))
    }

    return result.toTypedArray<Any>()
  }
}
