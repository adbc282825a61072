@file:JvmName("SqlTemporalValueKt")

package com.intellij.sql.dialects.dateTime.psi.values

import com.intellij.openapi.util.TextRange
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.dateTime.psi.SqlDtCompositeElementType

/**
 * Converts the absolute [TextRange] of this value to one relative to its [com.intellij.psi.PsiElement].
 */
val SqlTemporalValue<*>.rangeInElement: TextRange get() = range.shiftLeft(psi.textRange.startOffset)

/**
 * True only when the backing PSI element is the composite type for concatenated values.
 */
val SqlTemporalValue<*>.isConcatenated: Boolean get() { return psi.elementType == SqlDtCompositeElementType.CONCATENATED_VALUE }
