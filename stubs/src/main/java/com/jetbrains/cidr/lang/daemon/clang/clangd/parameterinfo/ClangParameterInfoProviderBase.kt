// Stand-in for the C/C++ language engine's clangd parameter info handler: finds the call at the caret when enabled.
package com.jetbrains.cidr.lang.daemon.clang.clangd.parameterinfo

import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType

abstract class ClangParameterInfoProviderBase<O : Any, P : Any> {
  open fun isEnabled(context: ParameterInfoContext): Boolean = context.file != null

  /** The call whose parameter info is shown at the caret, or null. */
  fun findElementForParameterInfo(context: ParameterInfoContext): O? =
    if (isEnabled(context)) findElement(context.offset, context.file) else null

  abstract fun findElement(offset: Int, file: PsiFile): O?
  abstract fun getActualParameters(o: O): Array<P>
  abstract fun getActualParameterDelimiterType(): IElementType
  abstract fun getActualParametersRBraceType(): IElementType
  abstract fun getArgumentListAllowedParentClasses(): Set<Class<*>>
  abstract fun getArgumentListClass(): Class<O>

  /** The first non-whitespace leaf at [offset], or just before it. */
  protected fun findNonWhitespaceAtOffset(offset: Int, file: PsiFile): PsiElement? {
    fun leafAt(o: Int): PsiElement? {
      var e: PsiElement? = file
      while (true) {
        val child = e?.children?.firstOrNull { it.textRange.startOffset <= o && o < it.textRange.endOffset } ?: return e.takeIf { it !== file }
        e = child
      }
    }
    var o = offset
    while (o >= 0) {
      val leaf = leafAt(o)
      if (leaf != null && leaf.text.isNotBlank()) return leaf
      o--
    }
    return null
  }
}
