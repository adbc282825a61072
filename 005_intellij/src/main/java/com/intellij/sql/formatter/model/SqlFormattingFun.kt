/*
 * Holds the shared token-type sets and indent constants used by the SQL formatter, and assigns a
 * BlockRole to an AST node from its element type. Narrow sets are joined into wider ones, such as
 * all comments, comments plus white space, and brace-aware spacing sets. usualRole tests these
 * sets in a fixed order, so the first matching branch decides the role.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Indent.Type.NORMAL
import com.intellij.lang.ASTNode
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens.*

val MEANINGLESS_TYPES = setOf(
  SQL_WHITE_SPACE,
  SQL_BLOCK_COMMENT,
  SQL_LINE_COMMENT, MYSQL_LINE_COMMENT, ORAP_LINE_COMMENT,
  ORAP_DELIMITER_TOKEN, ORAP_BIG_DELIMITER_TOKEN
)

val LINE_COMMENT_TYPES = setOf(
  SQL_LINE_COMMENT, MYSQL_LINE_COMMENT, ORAP_LINE_COMMENT
)
val BLOCK_COMMENT_TYPES = setOf(
  SQL_BLOCK_COMMENT
)
val COMMENT_TYPES = LINE_COMMENT_TYPES union BLOCK_COMMENT_TYPES
val COMMENT_AND_SPACES_TYPES = COMMENT_TYPES union setOf(
  SQL_WHITE_SPACE
)


val LOOP_PRIMARY_WORD_TYPES = setOf(
  SQL_LOOP, SQL_FOR, SQL_FOREACH, SQL_WHILE, SQL_REPEAT
)

@JvmField
val MUST_FOLLOWED_BY_NL_TYPES: Set<IElementType> = setOf(
  SQL_LINE_COMMENT, MYSQL_LINE_COMMENT, ORAP_LINE_COMMENT,
  PG_COPY_TERMINATOR, ORAP_SLASH_DELIMITER_TOKEN
)

val LITERAL_TYPES: Set<IElementType> = setOf(
  SQL_INTEGER_TOKEN,
  SQL_FLOAT_TOKEN,
  SQL_STRING_TOKEN
)


val NONE_INDENT: Indent = Indent.getNoneIndent()
val NORMAL_INDENT: Indent = Indent.getNormalIndent()
/**
 * The false argument means the indent is not taken relative to the direct parent, and the true
 * argument forces it onto child blocks as well.
 */
val NORMAL_INDENT_ETC: Indent = Indent.getIndent(NORMAL, false, true)
val CONTINUATION_INDENT: Indent = Indent.getContinuationIndent()


val LEFT_BRACE_TOKENS: TokenSet = TokenSet.create(SQL_LEFT_PAREN, SQL_LEFT_BRACKET, SQL_LEFT_BRACE)
val RIGHT_BRACE_TOKENS: TokenSet = TokenSet.create(SQL_RIGHT_PAREN, SQL_RIGHT_BRACKET, SQL_RIGHT_BRACE)

/**
 * Comma and semicolon are in this right-side set but not in the left-side set below, so only the
 * space before them is usually closed.
 */
val USUALLY_RIGHT_CLOSELY_SPACES_SYMBOL_TOKENS: TokenSet = TokenSet.create(SQL_PERIOD, SQL_PERCENT_SIGN, SQL_COMMA, SQL_DOUBLE_COLON, SQL_ELLIPSES, SQL_SEMICOLON)
val USUALLY_RIGHT_CLOSELY_SPACES_TOKENS: TokenSet = TokenSet.orSet(USUALLY_RIGHT_CLOSELY_SPACES_SYMBOL_TOKENS, RIGHT_BRACE_TOKENS)

val USUALLY_LEFT_CLOSELY_SPACES_SYMBOL_TOKENS: TokenSet = TokenSet.create(SQL_PERIOD, SQL_PERCENT_SIGN, SQL_DOUBLE_COLON, SQL_ELLIPSES)
val USUALLY_LEFT_CLOSELY_SPACES_TOKENS: TokenSet = TokenSet.orSet(USUALLY_LEFT_CLOSELY_SPACES_SYMBOL_TOKENS, LEFT_BRACE_TOKENS)


fun ASTNode.usualRole() = when {
  elementType in LINE_COMMENT_TYPES -> BlockRole.LINE_COMMENT
  elementType in BLOCK_COMMENT_TYPES -> if (textContains('\n')) BlockRole.LARGE_COMMENT else BlockRole.TINY_COMMENT

  elementType in LEFT_BRACE_TOKENS -> BlockRole.PREFIX
  elementType in RIGHT_BRACE_TOKENS -> BlockRole.SUFFIX
  elementType == SQL_COMMA || elementType == SQL_SEMICOLON -> BlockRole.DELIMITER

  elementType == SQL_AS -> BlockRole.AS

  elementType == SQL_OP_ASSIGN || elementType == SQL_OP_EQ -> BlockRole.EQ

  // Inside a type parameter list, as in ARRAY<INT>, the angle brackets act as brackets (PREFIX and
  // SUFFIX), and elsewhere they act as comparison delimiters. This reads treeParent, so the node
  // needs a parent.
  elementType == SQL_OP_LT -> if (treeParent.elementType == SQL_TYPE_PARAMETER_LIST) BlockRole.PREFIX else BlockRole.DELIMITER
  elementType == SQL_OP_GT -> if (treeParent.elementType == SQL_TYPE_PARAMETER_LIST) BlockRole.SUFFIX else BlockRole.DELIMITER

  elementType in SQL_TYPE_ELEMENT || elementType in SQL_TABLE_TYPE_ELEMENT -> BlockRole.TYPE

  // Synthetic tokens are checked before error elements, so a synthetic node is UNKNOWN even if it
  // is also an error.
  elementType is SqlTokenType.Synthetic -> BlockRole.UNKNOWN
  this is PsiErrorElement -> BlockRole.ERROR

  else -> BlockRole.NOTHING
}
