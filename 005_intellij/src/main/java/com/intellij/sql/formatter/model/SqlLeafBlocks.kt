package com.intellij.sql.formatter.model

import com.intellij.psi.tree.IElementType

/**
 * Only the first character of the block's range is compared, so a symbol spanning several
 * characters matches on its leading one.
 */
internal fun SqlBlock.startsWith(c: Char) = context.text[textRange.startOffset] == c

internal fun SqlBlock.isSymbol(c: Char) = this is SqlSymbol && startsWith(c)

internal fun SqlBlock.isKeyword(keywordElementType: IElementType) =
  this is SqlKeyword && this.elementType == keywordElementType

internal fun SqlBlock.isKeyword(keywordElementType1: IElementType, keywordElementType2: IElementType) =
  this is SqlKeyword && (this.elementType == keywordElementType1 || this.elementType == keywordElementType2)
