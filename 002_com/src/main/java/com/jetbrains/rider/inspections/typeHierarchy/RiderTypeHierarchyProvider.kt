/*
 * Builds the Rider type hierarchy browser for a session's root element and chooses its initial
 * view when the browser is activated.
 */
package com.jetbrains.rider.inspections.typeHierarchy

import com.intellij.ide.hierarchy.HierarchyBrowser
import com.intellij.ide.hierarchy.HierarchyBrowserManager
import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.psi.PsiElement
import com.intellij.ui.FileColorManager
import com.jetbrains.rider.inspections.typeHierarchy.elements.RiderTypeHierarchyRootElement
import com.jetbrains.rider.util.idea.psiFile

class RiderTypeHierarchyProvider : HierarchyProvider {

    override fun getTarget(dataContext: DataContext): PsiElement? {
        // This returns the context's file, not a root element. The host opens session panels by
        // passing the root element directly.
        return dataContext.psiFile
    }

    override fun createHierarchyBrowser(target: PsiElement): HierarchyBrowser {
        // The cast throws for any target that is not a session root element.
        val rootElement = target as RiderTypeHierarchyRootElement
        val project = rootElement.project
        val toolWindowManager: ToolWindowManager = ToolWindowManager.getInstance(project)
        val contentManager = HierarchyBrowserManager.getInstance(project).contentManager
        val fileColorManager = FileColorManager.getInstance(project)
        return RiderTypeHierarchyBrowser(toolWindowManager, contentManager, fileColorManager, project, rootElement)
    }

    override fun browserActivated(hierarchyBrowser: HierarchyBrowser) {
        if (hierarchyBrowser is RiderTypeHierarchyBrowser) {
            // Browsers of other types are left unchanged.
            hierarchyBrowser.setFirstAvailableView()
        }
    }
}
