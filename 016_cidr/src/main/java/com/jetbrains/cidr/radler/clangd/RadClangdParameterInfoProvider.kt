package com.jetbrains.cidr.radler.clangd

import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.psi.util.startOffset
import com.jetbrains.cidr.lang.daemon.clang.clangd.parameterinfo.ClangParameterInfoProviderBase
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.cpp.fileType.psi.CppDummyNode
import kotlin.jvm.internal.Ref

/**
 * Offers clangd parameter info only when the caret is at the last argument of a call under a dummy
 * node.
 */
class RadClangdParameterInfoProvider : ClangParameterInfoProviderBase<PsiElement, PsiElement>() {

  override fun isEnabled(context: ParameterInfoContext): Boolean = super.isEnabled(context) && shouldSupportViaClangd(context.file)

  override fun findElement(offset: Int, file: PsiFile): PsiElement? {
    val element = findNonWhitespaceAtOffset(offset, file) ?: return null

    // initial PSI state looks like this:
    // Dummy_Node | RPAR | SEMICOLON
    //
    // in order not to modify prior behavior we don't want
    // to handle parameter info provider if we're in the middle of the expression
    // Dummy_Node | parameter info invocation pos | more args | RPAR | SEMICOLON
    //
    // the code below limits parameter info helper to the last function argument

    val isDummyNode = element.parent is CppDummyNode
    if (!isDummyNode) return null

    // Nearest LPAR searching back from the element; without one there is no call to attach to.
    val callStart = leftSiblings(element).find { it.elementType == CppTokenTypes.LPAR }
                    ?: return null

    // Running paren depth that the dropWhile lambda updates element by element.
    val balance = Ref.IntRef()
    val afterCall = rightSiblings(callStart)
      .dropWhile { e ->
        when (e.elementType) {
          CppTokenTypes.LPAR -> balance.element++
          CppTokenTypes.RPAR -> balance.element--
          else -> {
          }
        }
        when {
          // Dropping stops at the RPAR closing callStart or at a semicolon at depth zero. For
          // `f(a, (b)|);` the inner pair returns depth to 0 and the final RPAR makes it -1.
          balance.element < 0 -> false
          balance.element == 0 && e.elementType == CppTokenTypes.SEMICOLON -> false
          else -> true
        }
      }
      .firstOrNull()
    // That terminator starting before the caret means the caret is past this call.
    if (afterCall != null && afterCall.startOffset < offset)
      return null

    // finally, a call with parameter info invocation
    // position at the last argument
    // Dummy_Node | parameter info invocation pos | RPAR | SEMICOLON
    return element.parent
  }

  /**
   * Actual arguments are not collected; the array is always empty.
   */
  override fun getActualParameters(o: PsiElement): Array<PsiElement> = PsiElement.EMPTY_ARRAY
  override fun getActualParameterDelimiterType(): IElementType = CppTokenTypes.COMMA
  override fun getActualParametersRBraceType(): IElementType = CppTokenTypes.RBRACE
  override fun getArgumentListAllowedParentClasses(): Set<Class<*>> = setOf(CppDummyNode::class.java)
  override fun getArgumentListClass(): Class<PsiElement> = PsiElement::class.java
}
