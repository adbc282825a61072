package com.jetbrains.rider.inspections.typeHierarchy

import com.intellij.icons.AllIcons
import com.intellij.ide.hierarchy.HierarchyBrowserBaseEx
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.psi.PsiElement
import com.intellij.ui.FileColorManager
import com.intellij.ui.content.ContentManager
import com.jetbrains.rd.ide.model.TypeHierarchyViewStyle
import com.jetbrains.rider.inspections.typeHierarchy.elements.RiderTypeHierarchyRootElement
import java.util.function.Supplier
import javax.swing.JPanel
import javax.swing.JTree

/**
 * The browser of a backend type hierarchy session: one tree for each view style, each built from the backend's view of
 * that style; a view the backend has not built yet is asked for when it is shown.
 */
class RiderTypeHierarchyBrowser(
    toolWindowManager: ToolWindowManager,
    contentManager: ContentManager,
    fileColorManager: FileColorManager,
    project: Project,
    private val rootElement: RiderTypeHierarchyRootElement
) : HierarchyBrowserBaseEx(project, rootElement) {
    // filled by createTrees, which the base's constructor calls
    private lateinit var trees: MutableMap<String, JTree>

    val sessionId: Int get() = rootElement.sessionId

    /** Shows the first view the backend has, in the order of the styles; the whole hierarchy when it has none yet. */
    fun setFirstAvailableView() {
        val style = TypeHierarchyViewStyle.entries.firstOrNull { rootElement.tree.views.containsKey(it) } ?: TypeHierarchyViewStyle.Hierarchy
        changeView(style.name)
    }

    override fun createTrees(trees: MutableMap<in String, in JTree>) {
        this.trees = HashMap()
        for (style in TypeHierarchyViewStyle.entries) {
            val tree = createTree(false)
            trees[style.name] = tree
            this.trees[style.name] = tree
        }
    }

    override fun getPresentableNameMap(): Map<String, Supplier<String>> = mapOf(
        TypeHierarchyViewStyle.Hierarchy.name to Supplier { "Type Hierarchy" },
        TypeHierarchyViewStyle.Supertypes.name to Supplier { "Supertypes Hierarchy" },
        TypeHierarchyViewStyle.Subtypes.name to Supplier { "Subtypes Hierarchy" })

    override fun createHierarchyTreeStructure(typeName: String, element: PsiElement): HierarchyTreeStructure {
        val style = TypeHierarchyViewStyle.valueOf(typeName)
        if (!rootElement.tree.views.containsKey(style)) {
            RiderTypeHierarchyHost.getInstance(myProject).fireBuildView(rootElement.tree, style)
        }
        val icon = if (style == TypeHierarchyViewStyle.Supertypes) AllIcons.Hierarchy.Supertypes else AllIcons.Hierarchy.Subtypes
        // the tree is built from the structure when the view is shown, so there is no tree model to tell of changes
        return RiderTypeHierarchyTreeStructure(myProject, rootElement.sessionLifetime, rootElement.tree, style, { null }, icon, trees.getValue(typeName))
    }

    override fun getElementFromDescriptor(descriptor: HierarchyNodeDescriptor): PsiElement? = descriptor.psiElement

    override fun isApplicableElement(element: PsiElement): Boolean = element is RiderTypeHierarchyRootElement

    override fun getComparator(): Comparator<NodeDescriptor<*>>? = null

    override fun getActionPlace(): String = ActionPlaces.TYPE_HIERARCHY_VIEW_TOOLBAR

    override fun getPrevOccurenceActionNameImpl(): String = "Previous Type"

    override fun getNextOccurenceActionNameImpl(): String = "Next Type"

    override fun createLegendPanel(): JPanel? = null

    companion object {
        /** The type hierarchy browser an action runs in; null in another context. */
        fun getFromContext(dataContext: DataContext): RiderTypeHierarchyBrowser? =
            HierarchyBrowserBaseEx.HIERARCHY_BROWSER.getData(dataContext) as? RiderTypeHierarchyBrowser
    }
}
