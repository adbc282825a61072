/*
 * Lazy sequences over a PSI element's previous or next siblings, excluding the element itself and
 * ending at null.
 */
@file:JvmName("RadClangdParameterInfoProviderKt")

package com.jetbrains.cidr.radler.clangd

import com.intellij.psi.PsiElement

internal fun leftSiblings(element: PsiElement) = generateSequence(element.prevSibling) { it.prevSibling }
internal fun rightSiblings(element: PsiElement) = generateSequence(element.nextSibling) { it.nextSibling }
