/*
 * Tree node descriptor for one call hierarchy element. update rebuilds the shown text from the
 * model's styled text parts and appends a location in parentheses when one is available. It
 * reports a change when the rebuilt text differs from the previous text, or when the base update
 * reported one. Navigation is forwarded to the element, which signals the backend.
 */
package com.jetbrains.rider.inspections.callHierarchy

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.util.CompositeAppearance
import com.intellij.openapi.util.Comparing
import com.intellij.pom.Navigatable
import com.intellij.psi.NavigatablePsiElement
import com.jetbrains.rd.ui.util.toSimpleTextAttributes

class RiderCallHierarchyNodeDescriptor(project: Project,
                                        parent: HierarchyNodeDescriptor?,
                                        val element: RiderCallHierarchyElement,
                                        isBase: Boolean) : HierarchyNodeDescriptor(project, parent, element, isBase), Navigatable {
    override fun update(): Boolean {
        // The base update runs first, and its change flag decides how the icon is installed.
        val changes = super.update()

        installIcon(changes)

        val oldText = this.myHighlightedText
        // A fresh appearance is built on each call, and the old one is kept so the two can be
        // compared below.
        this.myHighlightedText = CompositeAppearance()
        for (runModelText in element.elementModel.text.parts) {
            // Each text part keeps its own style, converted using the descriptor's current color.
            this.myHighlightedText.ending.addText(
                    runModelText.text, runModelText.toSimpleTextAttributes(myColor))
        }
        val location = if ((this.psiElement as NavigatablePsiElement).presentation != null) ((this.psiElement as NavigatablePsiElement).presentation?.locationString) else null
        if (location != null) {
            this.myHighlightedText.ending.addText(" ($location)", HierarchyNodeDescriptor.getPackageNameAttributes())
        }

        // Keeps the plain-text name in step with the highlighted text.
        myName = myHighlightedText.text
        if (!Comparing.equal(this.myHighlightedText, oldText)) {
            return true
        }
        return changes
    }

    override fun navigate(requestFocus: Boolean) {
        return element.navigate(requestFocus)
    }

    override fun canNavigate(): Boolean {
        return canNavigateToSource()
    }

    /**
     * Always reports true, because the navigation target is resolved by the backend.
     */
    override fun canNavigateToSource() = true
}
