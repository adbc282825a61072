// Stand-in for the grammar checker's PSI helpers.
@file:JvmName("PsiUtilsKt")
package com.intellij.grazie.utils

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace

/**
 * This element and its siblings that match, in order, as far as only white space without an empty line separates
 * them.
 */
fun PsiElement.getNotSoDistantSimilarSiblings(similar: (PsiElement) -> Boolean): List<PsiElement> {
  fun walk(next: (PsiElement) -> PsiElement?): List<PsiElement> {
    val result = ArrayList<PsiElement>()
    var e = next(this)
    var lineBreaks = 0 // in the white space since the last match
    while (e != null) {
      if (e is PsiWhiteSpace) {
        lineBreaks += e.text.count { it == '\n' }
        if (lineBreaks > 1) break
      }
      else if (similar(e)) result.add(e).also { lineBreaks = 0 }
      else break
      e = next(e)
    }
    return result
  }
  return walk { it.prevSibling }.reversed() + this + walk { it.nextSibling }
}
