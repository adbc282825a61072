/*
 * Formats a parenthesized subquery by capturing its opening paren, closing paren and query child
 * blocks as they are built, then setting their wrap, indent and alignment from the SQL settings.
 * adjustNestedNodes runs first and unwraps a lone nested parenthesized query, so that makeBlock
 * sees its parens and query as direct children. tuneNestedNodesAfterAnalysis may copy this block's
 * shape onto the query. configureFormattingAttributes then reads the captured blocks and stores
 * defaultIndent, which defaultChildIndent returns. Spacing and new-line indents are also keyed to
 * the captured blocks.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent
import com.intellij.formatting.Indent.getNormalIndent
import com.intellij.formatting.Indent.getSpaceIndent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.isSymbol
import com.intellij.sql.formatter.model.BlockRole.BODY
import com.intellij.sql.formatter.model.BlockRole.NOTHING
import com.intellij.sql.formatter.model.BlockRole.PREFIX
import com.intellij.sql.formatter.model.BlockShape.DECIDED_TO_MULTI_ROWS
import com.intellij.sql.formatter.model.BlockShape.DECIDED_TO_ONE_ROW
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION

open class SqlParenthesizedSubqueryBlock : SqlParenthesizedBlock() {
  private var openingBlock: SqlBlock? = null
  private var closingBlock: SqlBlock? = null
  private var queryBlock: SqlQueryBlock? = null
  /**
   * Until configureFormattingAttributes replaces it, defaultChildIndent returns NORMAL_INDENT.
   */
  private var defaultIndent = NORMAL_INDENT

  override fun adjustNestedNodes() {
    super.adjustNestedNodes()

    // a single nested parenthesized query is unwrapped into its own children
    if (nestedNodes.size != 1) return
    if ((nestedNodes[0] as ASTNode).elementType !== SQL_PARENTHESIZED_QUERY_EXPRESSION) return

    flattenNestedNodes { el -> el!!.elementType === SQL_PARENTHESIZED_QUERY_EXPRESSION }
  }

  override fun makeBlock(node: ASTNode): SqlBlock {
    val b = super.makeBlock(node)

    if (node.isSymbol('(')) {
      // Only the first '(' seen is kept, while each ')' overwrites closingBlock, so the last
      // closing paren wins.
      if (openingBlock == null) openingBlock = b
    }
    else if (node.isSymbol(')')) {
      closingBlock = b
    }
    else if (b is SqlQueryBlock) queryBlock = b

    return b
  }

  override fun tuneNestedNodesAfterAnalysis() {
    super.tuneNestedNodesAfterAnalysis()

    if (shape === DECIDED_TO_ONE_ROW) return

    // When this block is not one-row and the query is one-row, the query takes this block's shape
    // so it is laid out the same way.
    val q = nestedBlocks.find { it is SqlQueryBlock }
    if (q != null && q.shape === DECIDED_TO_ONE_ROW) {
      q.shape = shape
    }
  }

  override fun configureFormattingAttributes() {
    val s = context.sql
    // The query and the closing paren share this one wrap: ALWAYS when multi-row, otherwise
    // CHOP_DOWN_IF_LONG.
    val w: Wrap? = makeWrap(if (shape === DECIDED_TO_MULTI_ROWS) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)

    val defaultIndent = when (s.SUBQUERY_CONTENT) {
      3 -> getSpaceIndent(0, true)
      4 -> getNormalIndent(true)
      else -> NORMAL_INDENT
    }
    this.defaultIndent = defaultIndent

    var a1: Alignment? = null
    openingBlock?.let { openingBlock ->
      openingBlock.myIndent = NONE_INDENT
      // When the parent always wraps, the parent's alignment is reused as a1 and the paren gets
      // none. Otherwise a new left alignment is anchored on the paren.
      val parentAlignment = if (parent.myWrap.isAlways) parent.myAlign else null
      if (parentAlignment == null) {
        a1 = makeLeftAlignment()
        openingBlock.myAlign = a1
      }
      else {
        a1 = parentAlignment
        openingBlock.myAlign = null
      }
    }

    var a2: Alignment? = null
    queryBlock?.let { queryBlock ->
      queryBlock.myWrap = if (s.SUBQUERY_CONTENT >= 2) w else null
      // With SUBQUERY_CONTENT 3, the query shares a1 with the opening paren. Otherwise, with
      // SUBQUERY_CLOSING 6, a fresh alignment a2 is shared with the closing paren below.
      a2 = when {
        s.SUBQUERY_CONTENT == 3 -> a1
        s.SUBQUERY_CLOSING == 6 -> makeLeftAlignment()
        else -> null
      }
      queryBlock.myIndent = defaultIndent
      queryBlock.myAlign = a2
    }

    closingBlock?.let { closingBlock ->
      closingBlock.myWrap = if (s.SUBQUERY_CLOSING >= 2) w else null
      closingBlock.myIndent = when (s.SUBQUERY_CLOSING) {
        3,
        4 -> getSpaceIndent(0, true)
        6 -> defaultIndent
        else -> NONE_INDENT
      }
      closingBlock.myAlign = when (s.SUBQUERY_CLOSING) {
        4 -> a1
        6 -> a2
        else -> null
      }
    }
  }

  override fun defaultChildIndent(block: SqlBlock): Indent = defaultIndent

  override fun userRequiresExpand(): Boolean {
    val s = context.sql
    // Either setting forces expansion, even when the other does not.
    return s.QUERY_IN_ONE_STRING == 1 || s.SUBQUERY_CONTENT >= 2
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val s = context.sql
    return when (block2) {
      // The inside-paren space applies before the query and before ')'. Line breaks are allowed
      // only when the matching setting is above 1.
      queryBlock -> context.makeSpace(s.SUBQUERY_PAR_SPACE_INSIDE, s.SUBQUERY_CONTENT > 1)
      closingBlock -> context.makeSpace(s.SUBQUERY_PAR_SPACE_INSIDE, s.SUBQUERY_CLOSING > 1)
      else -> super.decideSpacing(block1, block2)
    }
  }

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val b1 = blocks.block1
    val role = if (b1 == null) NOTHING else b1.role
    return when {
      // After the opening prefix, a new line takes the query's current indent. After the body, it
      // takes the indent of the body's deepest last block, or the body itself.
      role === PREFIX && queryBlock != null -> context.currIndentOf(queryBlock!!, true)
      role === BODY -> context.currIndentOf(b1?.lastNestedSqlBlock ?: b1 ?: return null, true)
      else -> super.getNewLineIndent(blocks)
    }
  }
}
