/*
 * Draws one node of a type hierarchy tree from a RiderTypeHierarchyElement and sends navigation to
 * the project's RiderTypeHierarchyHost, passing the element's view and itemId. update() refreshes
 * the name, rebuilds the highlighted text with render() and swaps the icon only when that text
 * differs from the previous text. render() records the item it drew, so hasChanges() can report
 * when the element's item has been replaced since the last draw.
 */
package com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors

import com.intellij.icons.AllIcons
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.util.CompositeAppearance
import com.intellij.openapi.util.Comparing
import com.intellij.pom.Navigatable
import com.intellij.ui.LayeredIcon
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeItem
import com.jetbrains.rider.inspections.typeHierarchy.RiderTypeHierarchyHost
import com.jetbrains.rider.inspections.typeHierarchy.elements.RiderTypeHierarchyElement

class RiderTypeHierarchyNodeDescriptor(project: Project, parent: HierarchyNodeDescriptor?, private val myElement: RiderTypeHierarchyElement, private val isBase: Boolean) : HierarchyNodeDescriptor(project, parent, myElement, isBase), Navigatable {
    override fun navigate(requestFocus: Boolean) {
        // When the project is null, getTypeHierarchyHost() yields null and navigation does
        // nothing.
        getTypeHierarchyHost()?.fireNavigateTo(this.view, this.itemId, requestFocus)
    }

    override fun canNavigate(): Boolean {
        return canNavigateToSource()
    }

    override fun canNavigateToSource(): Boolean {
        return true
    }

    val itemId = myElement.itemId
    val view = myElement.view

    private var renderedItem: RdTypeHierarchyTreeItem? =
        null

    /**
     * Compares against the item captured by the last render(), so this is true before the first
     * render unless the element's item is also null.
     */
    fun hasChanges(): Boolean = myElement.item != renderedItem

    private fun render() : CompositeAppearance {
        val appearance = CompositeAppearance()
        // renderedItem is recorded even for a null item, which yields an empty appearance and
        // leaves hasChanges() false until the item changes.
        val item = myElement.item.also { renderedItem = it } ?: return appearance
        appearance.getEnding().addText(item.typeName)
        val packageNameAttributes : TextAttributes = getPackageNameAttributes()
        // Container info and the optional module name share the package-name attributes, so only
        // the type name keeps the default style.
        appearance.getEnding().addText(item.containerInfo, packageNameAttributes)
        if (item.isModuleDisambigNeeded) {
            // The leading space separates the module name from the container info, e.g. a name
            // "Core" is appended as " Core".
            appearance.getEnding().addText(" " + item.moduleName, packageNameAttributes)
        }
        return appearance
    }

    override fun update(): Boolean {
        myName = myElement.name
        if (!isValid()) {
            return invalidElement()
        }

        val oldText = myHighlightedText
        myHighlightedText = render()

        // The return value tells the caller whether the presentation changed, and the icon is
        // rebuilt only in that case.
        val changes = !Comparing.equal(oldText, myHighlightedText)
        if (changes) {
            val elementIcon = myElement.getIcon(false)
            setIcon(if (isBase) {
                // the base type gets a forward arrow placed to the left of its icon
                val layeredIcon: LayeredIcon = LayeredIcon(2)
                layeredIcon.setIcon(elementIcon, 0)
                // Layer 1 is shifted left by the arrow's own width.
                AllIcons.Actions.Forward.let { layeredIcon.setIcon(it, 1, -it.iconWidth, 0) }
                layeredIcon
            } else {
                myElement.getIcon(false)
            })
        }
        return changes
    }

    private fun getTypeHierarchyHost() = (project?.run { RiderTypeHierarchyHost.getInstance(this@run) })
    /**
     * A null item counts as valid, so update() still renders an empty appearance instead of
     * marking the node invalid.
     */
    override fun isValid() = myElement.item?.isValid() ?: true
}
