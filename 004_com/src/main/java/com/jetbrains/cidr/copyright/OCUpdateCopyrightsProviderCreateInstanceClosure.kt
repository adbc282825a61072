package com.jetbrains.cidr.copyright

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.cidr.lang.LanguageUtils
import com.maddyhome.idea.copyright.CopyrightProfile
import com.maddyhome.idea.copyright.psi.UpdatePsiFileCopyright

/**
 * @see [com.jetbrains.cidr.copyright.OCUpdateCopyrightsProvider.createInstance]
 */
internal class OCUpdateCopyrightsProviderCreateInstanceClosure(
    project: Project,
    module: Module,
    file: VirtualFile,
    options: CopyrightProfile?,
) : UpdatePsiFileCopyright(project, module, file, options) {
    override fun accept(): Boolean = LanguageUtils.getInstance().isSupportedFile(file)

    override fun scanFile() {
        // Find the first element in the file
        val first = PsiTreeUtil.getDeepestFirst(file)

        var last: PsiElement? = first
        // Find the last in the sequence of comments, whitespace etc.
        while (last is PsiComment || last is PsiWhiteSpace) {
            // nextLeaf gives null at the end of the file, which also ends the loop, so for a file
            // holding only comments and whitespace last is null when checkComments is called.
            last = getNextSibling(last)
        }

        // Process the initial comments
        checkComments(first, last, true)
    }

    override fun getPreviousSibling(element: PsiElement?): PsiElement? = element?.let { PsiTreeUtil.prevLeaf(it) }

    override fun getNextSibling(element: PsiElement?): PsiElement? = element?.let { PsiTreeUtil.nextLeaf(it) }
}
