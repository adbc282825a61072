/*
 * Represents a text range of a PSI file as a lightweight element whose parent is that file.
 */
package com.jetbrains.cidr.radler.psi

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.FakePsiElement

open class RadPsiElement(private val file: PsiFile, private val range: TextRange) : FakePsiElement() {
    override fun getParent() = file

    override fun getTextRange() = range

    /**
     * The parent is the whole file, so the offset in the parent equals the range's absolute start.
     */
    override fun getStartOffsetInParent() = range.startOffset

    override fun getTextOffset() = range.startOffset
    override fun getTextLength() = range.length
}
