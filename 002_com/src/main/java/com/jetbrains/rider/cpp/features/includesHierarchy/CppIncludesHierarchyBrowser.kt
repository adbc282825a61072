/*
 * Shows a C++ include hierarchy in the platform's hierarchy browser, with two views:
 * "Including..." and "IncludedBy...". Each view's tree, display name and switch action are linked
 * through the two type-name constants. createHierarchyTreeStructure maps the chosen type to one of
 * the two backend calls in CppIncludeGraph. The resulting tree structure then asks that call for
 * children as nodes expand. Only CppFile elements are accepted as a base, and tree nodes map back
 * to PSI through CppIncludesHierarchyNodeDescriptor.
 */
package com.jetbrains.rider.cpp.features.includesHierarchy

import com.intellij.icons.AllIcons
import com.intellij.ide.hierarchy.ChangeHierarchyViewActionBase
import com.intellij.ide.hierarchy.HierarchyBrowserBaseEx
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.ide.util.treeView.AlphaComparator
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.PopupHandler
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.cpp.fileType.CppSourceFileType
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import com.jetbrains.rider.model.CppIncludeGraph
import org.jetbrains.annotations.NonNls
import java.awt.Component
import java.util.HashMap
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JPanel
import javax.swing.JTree

class CppIncludesHierarchyBrowser(project: Project, file: PsiFile, private val includeGraphModel: CppIncludeGraph) :
  HierarchyBrowserBaseEx(project, file) {

  companion object {
    private val LOG: Logger = Logger.getInstance(CppIncludesHierarchyBrowser::class.java)

    /**
     * These strings are the keys shared by createTrees, getPresentableNameMap, the view actions
     * and createHierarchyTreeStructure, so all of them must use the same values.
     */
    const val includesSuperHierarchyType: @NonNls String = "Including..."
    const val includesSubHierarchyType: @NonNls String = "IncludedBy..."
  }

  /**
   * True only when the base element is a CppFile whose file type is CppSourceFileType; any other
   * base leaves it false.
   */
  var isSubHierarchyType: Boolean = false
    private set

  override fun setHierarchyBase(element: PsiElement) {
    super.setHierarchyBase(element)
    this.isSubHierarchyType = element is CppFile && element.fileType is CppSourceFileType
  }

  override fun getElementFromDescriptor(descriptor: HierarchyNodeDescriptor): PsiElement? {
    // Descriptors of any other class yield no element.
    val includesHierarchyNodeDescriptor = descriptor as? CppIncludesHierarchyNodeDescriptor ?: return null
    return includesHierarchyNodeDescriptor.psiElement
  }

  override fun getPrevOccurenceActionNameImpl(): String {
    return RiderCppCoreBundle.message("includesHierarchy.CppIncludesHierarchyBrowser.PreviousFileAction.name")
  }

  override fun getNextOccurenceActionNameImpl(): String {
    return RiderCppCoreBundle.message("includesHierarchy.CppIncludesHierarchyBrowser.NextFileAction.name")
  }

  override fun getActionPlace(): String {
    return ActionPlaces.TYPE_HIERARCHY_VIEW_TOOLBAR
  }

  override fun isApplicableElement(element: PsiElement): Boolean {
    return element is CppFile
  }

  override fun getComparator(): java.util.Comparator<NodeDescriptor<*>>? {
    return AlphaComparator.getInstance()
  }

  override fun createHierarchyTreeStructure(typeName: String, element: PsiElement): HierarchyTreeStructure? {
    if(element is CppFile){
      // The "IncludedBy..." type is paired with getIncludees; every other type name falls through
      // to getIncluders.
      return CppIncludesHierarchyTreeStructure(
        myProject,
        if (includesSubHierarchyType == typeName)
          includeGraphModel.getIncludees
        else
          includeGraphModel.getIncluders, element)
    }

    // Reached only when the element is not a CppFile, whatever the type name.
    LOG.error("unexpected type: $typeName")
    return null
  }

  override fun createLegendPanel(): JPanel? {
    return null
  }

  /**
   * Both trees get the same freshly created, empty action group, so their popup menus start with
   * no entries from it.
   */
  override fun createTrees(trees: MutableMap<in String, in JTree>) {
    val group: ActionGroup = DefaultActionGroup()

    // The keys put into the map must equal the type names the actions return, or switching views
    // finds no tree.
    val superTypesTreeImp = createTree(true)
    PopupHandler.installPopupMenu(superTypesTreeImp, group, ActionPlaces.TYPE_HIERARCHY_VIEW_POPUP)
    trees.put(includesSuperHierarchyType, superTypesTreeImp)

    val subTypesTreeImp = createTree(true)
    PopupHandler.installPopupMenu(subTypesTreeImp, group, ActionPlaces.TYPE_HIERARCHY_VIEW_POPUP)
    trees.put(includesSubHierarchyType, subTypesTreeImp)
  }

  /**
   * The Suppliers postpone the bundle lookup until the name is shown.
   */
  override fun getPresentableNameMap(): MutableMap<String, Supplier<String?>>{
    val presentableNameMap: MutableMap<String, Supplier<String?>> = HashMap()
    presentableNameMap.put(includesSuperHierarchyType,
      {RiderCppCoreBundle.message("includesHierarchy.CppIncludesHierarchyBrowser.ViewModeIncluding.name")})
    presentableNameMap.put(includesSubHierarchyType,
      {RiderCppCoreBundle.message("includesHierarchy.CppIncludesHierarchyBrowser.ViewModeIncludedBy.name")})
    return presentableNameMap
  }

  /**
   * The two view-switch actions are added ahead of the base class's actions, so they come first in
   * the toolbar group.
   */
  override fun prependActions(actionGroup: DefaultActionGroup) {
    actionGroup.add(ViewIncludedHierarchyAction())
    actionGroup.add(ViewIncludingHierarchyAction())
    super.prependActions(actionGroup)
  }

  private class ViewIncludedHierarchyAction() :
    ChangeViewAction(RiderCppCoreBundle.message("includesHierarchy.CppIncludesHierarchyBrowser.ViewIncludedAction.name"), RiderCppCoreBundle.message("includesHierarchy.CppIncludesHierarchyBrowser.ViewIncludedAction.description"), AllIcons.Hierarchy.Subtypes) {
    override fun getTypeName(): String {
      return includesSubHierarchyType
    }
  }

  private class ViewIncludingHierarchyAction() :
    ChangeViewAction(RiderCppCoreBundle.message("includesHierarchy.CppIncludesHierarchyBrowser.ViewIncludingAction.name"), RiderCppCoreBundle.message("includesHierarchy.CppIncludesHierarchyBrowser.ViewIncludingAction.description"), AllIcons.Hierarchy.Supertypes) {
    override fun getTypeName(): String {
      return includesSuperHierarchyType
    }
  }

  /**
   * Subclasses only choose the type name; switching views is handled by the base action using this
   * browser.
   */
  private abstract class ChangeViewAction(dynamicText: String, dynamicDescription: String, icon: Icon?) :
    ChangeHierarchyViewActionBase(dynamicText, dynamicDescription, icon) {

    @NonNls
    protected abstract fun getTypeName(): String

    /**
     * Walks up the Swing parents of the context component to the enclosing browser; the result is
     * null when there is no such component or it does not sit inside this kind of browser.
     */
    override fun getHierarchyBrowser(context: DataContext): CppIncludesHierarchyBrowser? {
      return UIUtil.getParentOfType(
        CppIncludesHierarchyBrowser::class.java,
        context.getData(PlatformDataKeys.CONTEXT_COMPONENT) as Component?)
    }
  }
}
