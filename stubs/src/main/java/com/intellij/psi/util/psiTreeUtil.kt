// Stand-in for the platform's Kotlin PSI helpers.
@file:JvmName("PsiTreeUtilKt")
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

val PsiElement.elementType: IElementType?
  get() = node?.elementType

val PsiElement.startOffset: Int
  get() = textRange.startOffset

/** The element and everything under it, depth first; children are entered where [canGoInside] allows. */
fun PsiElement.descendants(canGoInside: (PsiElement) -> Boolean = { true }): Sequence<PsiElement> = sequence {
  yield(this@descendants)
  if (canGoInside(this@descendants)) for (child in children) yieldAll(child.descendants(canGoInside))
}
