/*
 * Feeds Doxygen comment text to grammar checking by joining each DOC_COMMENT_DATA element with its
 * nearby similar siblings into one documentation text, one fragment per line.
 */
package com.jetbrains.cidr.grazie.doxygen

import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextContent.TextDomain
import com.intellij.grazie.text.TextExtractor
import com.intellij.grazie.utils.getNotSoDistantSimilarSiblings
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.jetbrains.cidr.doxygen.psi.DxTypes

class DxTextExtractor : TextExtractor() {
  override fun buildTextContent(element: PsiElement, allowedDomains: Set<TextDomain>): TextContent? {
    if (element.elementType != DxTypes.DOC_COMMENT_DATA) return null

    val siblings = element.getNotSoDistantSimilarSiblings { it.elementType == DxTypes.DOC_COMMENT_DATA }
    // Siblings whose content builds to null are dropped before the join.
    val extractedContent = siblings.mapNotNull { TextContent.builder().build(it, TextDomain.DOCUMENTATION) }
    return TextContent.joinWithWhitespace('\n', extractedContent)
  }
}
