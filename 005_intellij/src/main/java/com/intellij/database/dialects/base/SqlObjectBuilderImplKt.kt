/*
 * Provides a logger tied to SqlObjectBuilderImpl, plus start and end offset shortcuts read from a
 * PSI element's text range.
 */
@file:JvmName("SqlObjectBuilderImplKt")

package com.intellij.database.dialects.base

import com.intellij.openapi.diagnostic.Logger
import com.intellij.psi.PsiElement

val log: Logger = Logger.getInstance(SqlObjectBuilderImpl::class.java)

val PsiElement.startOffset: Int get() = textRange.startOffset
val PsiElement.endOffset: Int get() = textRange.endOffset
