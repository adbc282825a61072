// Stand-in for the C/C++ language engine's clangd parameter info handler: finds the call at the caret when enabled,
// and shows clangd's signatures of it (signatureHelp), the current parameter marked. Compiled with 016 beside the clangd
// service it asks.
package com.jetbrains.cidr.lang.daemon.clang.clangd.parameterinfo

import com.intellij.lang.parameterInfo.CreateParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoHandler
import com.intellij.lang.parameterInfo.ParameterInfoUIContext
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import org.eclipse.lsp4j.SignatureHelp
import org.eclipse.lsp4j.SignatureInformation

abstract class ClangParameterInfoProviderBase<O : Any, P : Any> : ParameterInfoHandler<O, SignatureInformation> {
  open fun isEnabled(context: ParameterInfoContext): Boolean = context.file != null

  /** The call whose parameter info is shown at the caret, or null. */
  override fun findElementForParameterInfo(context: CreateParameterInfoContext): O? =
    if (isEnabled(context)) findElement(context.offset, context.file) else null

  /** Clangd's signatures of the call at the caret are the hint's items; each keeps the parameter clangd marks current. */
  override fun showParameterInfo(element: O, context: CreateParameterInfoContext) {
    val file = context.file.virtualFile ?: return
    val service = ClangLanguageServiceProvider.getOrStart(context.project) ?: return
    val help = Ref.create<SignatureHelp?>()
    service.getSignatureHelp(file, context.offset) { help.set(it.waitForResult()) }
    val signatures = help.get()?.signatures.orEmpty()
    if (signatures.isEmpty()) return
    for (signature in signatures) if (signature.activeParameter == null) signature.activeParameter = help.get()!!.activeParameter
    context.itemsToShow = signatures.toTypedArray()
    context.showHint(element as? PsiElement, context.offset, this)
  }

  override fun updateUI(p: SignatureInformation, context: ParameterInfoUIContext) {
    val label = p.parameters.orEmpty().getOrNull(p.activeParameter ?: -1)?.label
    val range = when {
      label == null -> -1 to -1
      label.isRight -> label.right.first to label.right.second
      else -> p.label.indexOf(label.left).let { if (it < 0) -1 to -1 else it to it + label.left.length }
    }
    context.setupUIComponentPresentation(p.label, range.first, range.second, false, false, false, context.defaultParameterColor)
  }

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
