/*
 * Wraps one call hierarchy element from a backend session as a non-physical PSI element, so the
 * IDE hierarchy framework can show and navigate it. Its name and text come from the model's styled
 * text, and its containing file is resolved from the model's file path. Navigation is not done
 * locally: it fires the session's navigate signal with the element id. It has no AST node,
 * children or text range.
 */
package com.jetbrains.rider.inspections.callHierarchy

import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.PsiElementBase
import com.jetbrains.rd.ui.util.toText
import com.jetbrains.rider.model.RdCallHierarchyElement
import com.jetbrains.rider.model.RdCallHierarchySession
import com.jetbrains.rider.model.RdCallHierarchySessionNavigateArgs
import com.jetbrains.rider.util.idea.getPsiFile

import java.nio.file.Paths

import javax.swing.Icon

class RiderCallHierarchyElement(private val myProject: Project,
                                 val sessionModel:RdCallHierarchySession,
                                 val elementModel: RdCallHierarchyElement,
                                 val icon: Icon?) : PsiElementBase() {
    override fun getContainingFile(): PsiFile? {
        // Resolves the file from the model's path, allowing a VFS refresh; if none is found, the
        // element has no containing file, so its language becomes ANY and its parent is null.
        val vFile = VfsUtil.findFile(Paths.get(elementModel.filePath), true)
        return vFile?.let { it.getPsiFile(FileDocumentManager.getInstance(), PsiDocumentManager.getInstance(project)) }
    }

    override fun getLanguage(): Language = containingFile?.language ?: Language.ANY

    override fun getChildren(): Array<PsiElement> = emptyArray()

    override fun getParent(): PsiElement? = containingFile

    override fun getTextRange(): TextRange? = null

    override fun getStartOffsetInParent() = 0

    override fun getTextLength(): Int = text.length

    override fun findElementAt(offset: Int): PsiElement?  = null

    override fun getTextOffset(): Int = 0

    override fun getProject(): Project = myProject

    override fun getNode(): ASTNode? = null

    override fun textToCharArray(): CharArray = text.toCharArray()

    /**
     * The name, text, text length and character array all come from this flattened plain-text form
     * of the model's text.
     */
    override fun getName(): String = elementModel.text.toText()

    override fun getText(): String = name

    override fun isPhysical(): Boolean = false

    override fun getIcon(flags: Int) : Icon? = icon

    override fun navigate(requestFocus: Boolean) {
        // The backend resolves the element id and performs the navigation itself.
        sessionModel.navigate.fire(RdCallHierarchySessionNavigateArgs(elementModel.id, requestFocus))
    }
}
