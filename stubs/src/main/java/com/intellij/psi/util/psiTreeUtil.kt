// Stand-in for the platform's Kotlin PSI helpers.
@file:JvmName("PsiTreeUtilKt")
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

val PsiElement?.elementType: IElementType?
  get() = this?.node?.elementType

val PsiElement.startOffset: Int
  get() = textRange.startOffset

/** The element and everything under it, depth first; children are entered where [canGoInside] allows. */
fun PsiElement.descendants(canGoInside: (PsiElement) -> Boolean = { true }): Sequence<PsiElement> = sequence {
  yield(this@descendants)
  if (canGoInside(this@descendants)) for (child in children) yieldAll(child.descendants(canGoInside))
}

val PsiElement.endOffset: Int
  get() = textRange.endOffset

/** The nearest parent of the element (the element itself too when [withSelf]) of one of the classes. */
fun <T : PsiElement> PsiElement.parentOfTypes(vararg classes: kotlin.reflect.KClass<out T>, withSelf: Boolean = false): T? {
  var e: PsiElement? = if (withSelf) this else parent
  while (e != null) {
    @Suppress("UNCHECKED_CAST")
    if (classes.any { it.isInstance(e) }) return e as T
    e = e.parent
  }
  return null
}

inline fun <reified T : PsiElement> PsiElement.parentOfType(withSelf: Boolean = false): T? = parentOfTypes(T::class, withSelf = withSelf)

/** The element's siblings one way (with the element itself first when [withSelf]). */
fun PsiElement.siblings(forward: Boolean = true, withSelf: Boolean = true): Sequence<PsiElement> =
  generateSequence(if (withSelf) this else if (forward) nextSibling else prevSibling) { if (forward) it.nextSibling else it.prevSibling }

/** The first child of the element of the class, or null. */
inline fun <reified T : PsiElement> PsiElement.getChildOfType(): T? = PsiTreeUtil.getChildOfType(this, T::class.java)

/** The next leaf in the tree after the element that the filter takes, or null. */
fun PsiElement.nextLeaf(filter: (PsiElement) -> Boolean): PsiElement? {
  var leaf = PsiTreeUtil.nextLeaf(this)
  while (leaf != null && !filter(leaf)) leaf = PsiTreeUtil.nextLeaf(leaf)
  return leaf
}
