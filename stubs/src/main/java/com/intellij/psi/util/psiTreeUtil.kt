// Stand-in for the platform's Kotlin PSI helpers.
@file:JvmName("PsiTreeUtilKt")
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

val PsiElement.elementType: IElementType?
  get() = node?.elementType

val PsiElement.startOffset: Int
  get() = textRange.startOffset
