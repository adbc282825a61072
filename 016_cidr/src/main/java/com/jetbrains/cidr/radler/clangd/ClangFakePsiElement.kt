/*
 * Wraps a clangd symbol as a fake PSI element, so platform code that expects a PsiElement can read
 * its name and find its text. The offsets are recomputed from the symbol's start position against
 * the document on every call, and the element counts as valid only while a PSI file was supplied.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.FakePsiElement
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangSym

internal class ClangFakePsiElement(
  val myPsiFile: PsiFile?,
  val myProject: Project,
  val mySym: ClangSym,
  val myDoc: Document,
  val myOrigFile: VirtualFile,
  val myOrigOffset: Int,
) : FakePsiElement() {
  override fun getContainingFile(): PsiFile? = myPsiFile

  override fun getParent(): PsiElement? = myPsiFile

  private val startOffset get() = mySym.startLoc.position.getOffset(myDoc)
  /**
   * The symbol's text is taken to span exactly its name: a name of length 3 starting at offset 10
   * gives the range 10..13.
   */
  private val endOffset get() = startOffset + mySym.name.length

  override fun getProject(): Project = myProject
  override fun getTextOffset(): Int = startOffset
  override fun getTextRange(): TextRange = TextRange(startOffset, endOffset)
  override fun getName(): String = mySym.name
  override fun getPresentableText(): String = getName()

  override fun isValid(): Boolean {
    return myPsiFile != null
  }
}
