/*
 * Serves as the PSI root for assembly files. It reports the file type of its view provider,
 * captured at construction, instead of one fixed type, and it exposes no references.
 */
package com.jetbrains.rider.asm.psi

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiReference
import com.jetbrains.rider.asm.fileType.AsmLanguage

class AsmFile(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, AsmLanguage),
    AsmElement {
    private val fileType: FileType = viewProvider.fileType

    override fun toString(): String = "AsmFile:$name"

    override fun getFileType(): FileType = fileType

    override fun getReferences(): Array<PsiReference> = arrayOf()
}
