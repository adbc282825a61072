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

/** A keyword. */
open class SqlKeyword : SqlLeafBlock()

/** The keyword AS. */
class SqlAS : SqlKeyword()

/** A punctuation sign or operator. */
open class SqlSymbol : SqlLeafBlock()

/** A comma. */
class SqlComma : SqlSymbol()

/** A literal, kept as written. */
class SqlLiteralBlock : SqlLeafBlock()

/** A node laid out as one unit, its inner text kept as written. */
open class SqlMonolithBlock : SqlLeafBlock()

/** A node the parser could not read, kept as written. */
class SqlErrorNodeBlock : SqlLeafBlock()

/** An identifier that names an alias. */
class SqlAliasBlock : SqlIdentifierBlock()
