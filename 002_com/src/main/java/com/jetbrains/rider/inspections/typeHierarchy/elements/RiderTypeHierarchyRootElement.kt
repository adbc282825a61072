package com.jetbrains.rider.inspections.typeHierarchy.elements

import com.intellij.lang.Language
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.PsiElementBase
import com.jetbrains.rd.ide.model.RdTypeHierarchyTree
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A type hierarchy session the backend opened, as the element a hierarchy browser is made for: the file of the data
 * context the host's provider lookup gives, with no text and no virtual file. It lives as long as the session.
 */
class RiderTypeHierarchyRootElement(
    private val myProject: Project,
    val sessionLifetime: Lifetime,
    val sessionId: Int,
    val tree: RdTypeHierarchyTree
) : PsiElementBase(), PsiFile {
    override fun getProject(): Project = myProject

    /** The base type of the session's views, once the backend has given one. */
    override fun getName(): String =
        tree.views.values.asSequence().flatMap { it.items.values }.firstOrNull { it.isBase }?.typeName ?: "type hierarchy #$sessionId"

    override fun getVirtualFile(): VirtualFile? = null

    override fun getPresentation(): ItemPresentation? = null

    override fun getLanguage(): Language = Language.ANY

    override fun isPhysical(): Boolean = false

    override fun isValid(): Boolean = sessionLifetime.isAlive

    override fun toString(): String = name
}
