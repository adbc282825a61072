package com.jetbrains.rider.inspections.typeHierarchy.elements

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.PsiElementBase
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeItem
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeView
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rider.inspections.typeHierarchy.RiderTypeHierarchyHost
import javax.swing.Icon

/**
 * One type of a backend type hierarchy view, by its item's id in the view, as a PsiElement for the hierarchy tree. It
 * is in no file; navigating to it asks the backend.
 */
class RiderTypeHierarchyElement(private val myProject: Project, val view: RdTypeHierarchyTreeView, val itemId: Int) : PsiElementBase() {
    /** The view's item now; null when the backend has removed it. */
    val item: RdTypeHierarchyTreeItem? get() = view.items[itemId]

    override fun getProject(): Project = myProject

    override fun getName(): String = item?.typeName ?: ""

    override fun getText(): String = name

    override fun getContainingFile(): PsiFile? = null

    override fun getLanguage(): Language = Language.ANY

    override fun isPhysical(): Boolean = false

    fun getIcon(open: Boolean): Icon? = item?.icon?.fromModel()

    override fun navigate(requestFocus: Boolean) = RiderTypeHierarchyHost.getInstance(myProject).fireNavigateTo(view, itemId, requestFocus)

    override fun toString(): String = name
}
