/*
 * Shallow lookups over direct children only, walking from firstChild along nextSibling. A type is
 * matched by identity, or by membership in a set. The first match is returned, or null.
 */
package com.intellij.database.dialects.base

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType

fun PsiElement.findChild(type: IElementType): PsiElement? {
  var e = this.firstChild
  while (e != null && e.elementType !== type) {
    e = e.nextSibling
  }
  return e
}

fun PsiElement.findChild(types: Set<IElementType>): PsiElement? {
  var e = this.firstChild
  while (e != null && !types.contains(e.elementType)) {
    e = e.nextSibling
  }
  return e
}

/**
 * Stops at the first match; it does not descend into grandchildren.
 */
inline fun PsiElement.hasChild(type: IElementType): Boolean {
  return findChild(type) != null
}

inline fun PsiElement.hasChild(types: Set<IElementType>): Boolean {
  return findChild(types) != null
}
