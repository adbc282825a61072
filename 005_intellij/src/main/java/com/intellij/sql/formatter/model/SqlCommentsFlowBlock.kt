package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent

/**
 * An additional small block around each comment to determine the type of indentation/breaking.
 *
 * @see SqlLineCommentBlock
 * @see SqlBlockCommentBlock
 */
class SqlCommentsFlowBlock : SqlRangeBlock() {
  /**
   * Nested blocks must be produced first, because the role is derived from how many comments were
   * found.
   */
  override fun produceNestedBlocks() {
    super.produceNestedBlocks()

    // simplify further processing
    role = when (nestedBlocks.count()) {
      // No nested comment gets treated as a line comment; two or more become one large comment.
      0 -> BlockRole.LINE_COMMENT
      1 -> nestedBlocks.first().role
      else -> BlockRole.LARGE_COMMENT
    }
  }

  override fun defaultChildIndent(block: SqlBlock): Indent {
    return NONE_INDENT
  }

  /**
   * Returning null leaves the choice of continuation indent to the default handling.
   */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    // a block comment decides the indent of its own continuation lines
    val b1: SqlBlock? = blocks.block1
    if (blocks.same && b1 is SqlBlockCommentBlock) {
      return b1.getNewLineIndent(blocks)
    }
    return null
  }
}
