package com.jetbrains.rider.cpp.features.includesHierarchy

import com.intellij.ide.hierarchy.HierarchyBrowser
import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.PsiElement
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import com.jetbrains.rider.model.cppIncludeGraph
import com.jetbrains.rider.projectView.solution

/**
 * The includes hierarchy of the C/C++ file in the context, over the backend's include graph; it opens on the view its
 * browser chose for the file.
 */
class CppIncludesHierarchyProvider : HierarchyProvider {
  override fun getTarget(dataContext: DataContext): PsiElement? = CommonDataKeys.PSI_FILE.getData(dataContext) as? CppFile

  override fun createHierarchyBrowser(target: PsiElement): HierarchyBrowser =
    CppIncludesHierarchyBrowser(target.project, target as CppFile, target.project.solution.cppIncludeGraph)

  override fun browserActivated(hierarchyBrowser: HierarchyBrowser) {
    val browser = hierarchyBrowser as CppIncludesHierarchyBrowser
    browser.changeView(if (browser.isSubHierarchyType) CppIncludesHierarchyBrowser.includesSubHierarchyType
                       else CppIncludesHierarchyBrowser.includesSuperHierarchyType)
  }
}
