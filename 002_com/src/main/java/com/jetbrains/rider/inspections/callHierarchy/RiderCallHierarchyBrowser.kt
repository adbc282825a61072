/*
 * Builds the call tree from a backend session: createHierarchyTreeStructure wraps the starting
 * element in a parentless root descriptor, and TreeStructure, for each node the tree expands,
 * sends that node's element id to the session and wraps each returned model in a new element and
 * descriptor.
 */
package com.jetbrains.rider.inspections.callHierarchy

import com.intellij.ide.hierarchy.CallHierarchyBrowserBase
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rider.model.RdCallHierarchySession

/**
 * The call hierarchy of a backend session: each node's children are the elements the session gives for its id, in the
 * session's order.
 */
class RiderCallHierarchyBrowser(project: Project, element: RiderCallHierarchyElement, private val session: RdCallHierarchySession) :
  CallHierarchyBrowserBase(project, element) {

  override fun getElementFromDescriptor(descriptor: HierarchyNodeDescriptor): PsiElement? = descriptor.psiElement

  override fun isApplicableElement(element: PsiElement): Boolean = element is RiderCallHierarchyElement

  override fun getComparator(): Comparator<NodeDescriptor<*>>? = null

  /**
   * The cast relies on isApplicableElement, which admits only RiderCallHierarchyElement.
   */
  override fun createHierarchyTreeStructure(typeName: String, element: PsiElement): HierarchyTreeStructure =
    TreeStructure(myProject, RiderCallHierarchyNodeDescriptor(myProject, null, element as RiderCallHierarchyElement, true))

  private inner class TreeStructure(project: Project, base: RiderCallHierarchyNodeDescriptor) : HierarchyTreeStructure(project, base) {
    override fun buildChildren(descriptor: HierarchyNodeDescriptor): Array<Any> {
      val parent = descriptor as RiderCallHierarchyNodeDescriptor
      // sync waits for the backend's answer, so building the children of one node blocks until the
      // session replies.
      return session.getChildren.sync(parent.element.elementModel.id).map {
        // A child whose model has no icon gets a null icon; each child records its parent
        // descriptor.
        RiderCallHierarchyNodeDescriptor(myProject, parent, RiderCallHierarchyElement(myProject, session, it, it.icon?.fromModel()), false)
      }.toTypedArray()
    }
  }
}
