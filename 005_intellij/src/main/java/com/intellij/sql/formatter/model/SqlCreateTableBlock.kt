/*
 * Formats a CREATE TABLE statement. The flow patterns split its children into blocks: a header
 * from CREATE up to the column list, query or AS, then a parenthesized column section, then
 * trailing option clauses that each get their own postfix block. configureFormattingAttributes
 * sets wrap, indent and alignment on those blocks from the SQL code-style settings. decideSpacing
 * and getNewLineIndent read the same TABLE_OPENING value to place the column section, so the
 * choices stay consistent. whetherToFlatten names the node types the base class flattens, two of
 * them only for SQLite.
 */
package com.intellij.sql.formatter.model

import com.intellij.database.Dbms
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlCreateTableBlock : SqlDdlStatementBlock() {
  /**
   * Carries no behaviour of its own; its type lets the header range be told apart from other range
   * blocks.
   */
  class TableHeaderSection : SqlRangeBlock()

  override fun whetherToFlatten(node: ASTNode): Boolean {
    return when {
      node.elementType === SqlCompositeElementTypes.SQL_AS_QUERY_CLAUSE -> true
      node.elementType == SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST -> true
      context.isDialect(Dbms.SQLITE) && node.elementType === SqlCompositeElementTypes.SQL_CLAUSE -> true
      // Matched by its type's string name, not by an element-type constant.
      context.isDialect(Dbms.SQLITE) && node.elementType.toString() == "SQL_MODULE_REFERENCE" -> true
      else -> false
    }
  }

  companion object {
    val patterns: List<FlowPattern> = run {
      val matcher = matchType(SqlCommonKeywords.SQL_CREATE)
      // The header starts at CREATE and runs until the first left paren, element list, query
      // expression or AS.
      listOf(StartUntilPattern(null, null, matcher, matchType(
        SqlCommonTokens.SQL_LEFT_PAREN,
        SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST,
        SqlCompositeElementTypes.SQL_QUERY_EXPRESSION,
        SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION,
        SqlCommonKeywords.SQL_AS), BlockRole.NOTHING) {
                           TableHeaderSection()
                         },
             matchType(SqlCommonTokens.SQL_LEFT_PAREN).followedBy(
               EndIncElementContinuePattern(setOf(SqlCommonTokens.SQL_RIGHT_PAREN), emptySet()) {
                 SqlTableParenthesizedColumnsSection()
               }),
             SingletonPattern(matchType(SqlCompositeElementTypes.SQL_ENGINE_CLAUSE), BlockRole.NOTHING) { SqlPostfixClauseBlock() },
             SingletonPattern(matchType(SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE), BlockRole.NOTHING) { SqlPostfixClauseBlock() },
             matchType(SqlCommonKeywords.SQL_ON).followedBy(
               ElementTypeSetContinuePattern(setOf(SqlCommonKeywords.SQL_COMMIT,
                                                   SqlCommonKeywords.SQL_PRESERVE,
                                                   SqlCommonKeywords.SQL_DELETE,
                                                   SqlCommonKeywords.SQL_ROWS)) {
                 SqlPostfixClauseBlock()
               }),
             matchType(SqlCommonKeywords.SQL_TABLESPACE).followedBy(
               ElementTypeSetContinuePattern(setOf(
                 SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE)) {
                 SqlPostfixClauseBlock()
               }),
             matchType(SqlCommonKeywords.SQL_WITH).followedBy(
               EndIncElementContinuePattern(setOf(SqlCommonKeywords.SQL_OIDS,
                                                  SqlCommonTokens.SQL_RIGHT_PAREN),
                                            setOf(SqlCommonKeywords.SQL_WITH,
                                                  SqlCommonKeywords.SQL_TABLESPACE)) {
                 SqlPostfixClauseBlock()
               }),
             matchType(SqlCommonKeywords.SQL_WITHOUT).followedBy(
               ElementTypeSetContinuePattern(setOf(
                 SqlCommonKeywords.SQL_OIDS), blockConstructor = SqlCreateTableBlockCompanionPatternsClosure8)),
             matchType(SqlCommonKeywords.SQL_USING).followedBy(
               ElementTypeSetContinuePattern(setOf(
                 SqlCompositeElementTypes.SQL_IDENTIFIER), blockConstructor = SqlCreateTableBlockCompanionPatternsClosure9)))
    }
  }

  override fun flowPatterns(): List<FlowPattern> = patterns

  /**
   * A collapsed-table setting turns off forced expansion.
   */
  override fun userRequiresExpand(): Boolean = !context.sql.TABLE_COLLAPSE

  override fun makeBlock(node: ASTNode): SqlBlock {
    // Handled by type name and built directly as a postfix clause over the node's own range and
    // children, skipping the base factory.
    return when (node.elementType.toString()) {
      "PG_INHERITS_TABLE_CLAUSE" -> SqlPostfixClauseBlock().also { it.setup(this, node.textRange, node.listChildren()) }
      else -> super.makeBlock(node)
    }
  }

  override fun configureFormattingAttributes() {
    val openingSetting = context.sql.TABLE_OPENING
    // Collapsed tables wrap only when the line is too long; otherwise the shared wrap always
    // breaks.
    val w = makeWrap(if (context.sql.TABLE_COLLAPSE) WrapType.CHOP_DOWN_IF_LONG else WrapType.ALWAYS)
    // Only TABLE_OPENING 4 indents the column section, relative to this block.
    val i = if (openingSetting == 4) Indent.getNormalIndent(true) else NONE_INDENT

    nestedBlocks.firstOrNull { it is SqlTableParenthesizedColumnsSection }?.let {
      // With TABLE_OPENING 3, one left alignment is shared by the first nested block and the
      // column section, so they line up.
      if (context.sql.TABLE_OPENING == 3) {
        val sectionAlignment = makeLeftAlignment()
        nestedBlocks.firstOrNull()?.myAlign = sectionAlignment
        (nestedBlocks.firstOrNull { it is SqlTableParenthesizedColumnsSection } as? SqlTableParenthesizedColumnsSection)?.sectionAlignment =
          sectionAlignment
      }
      it.myIndent = i
      // Values above 1 get the wrap. At 1 there is none, and decideSpacing keeps the list on the
      // header line.
      it.myWrap = if (openingSetting > 1) w else null
    }

    nestedBlocks.firstOrNull { it is SqlKeyword && it.elementType === SqlCommonKeywords.SQL_AS }?.let {
      it.myWrap = if (context.sql.VIEW_WRAP_AS) w else null
      it.myIndent = NONE_INDENT
    }

    nestedBlocks.firstOrNull { it is SqlQueryBlock || it is SqlParenthesizedSubqueryBlock }?.let { querySection ->
      nestedBlocks.firstOrNull { it is SqlKeyword && it.elementType === SqlCommonKeywords.SQL_AS }?.let {
        it.myWrap = if (context.sql.VIEW_WRAP_AS) w else null
      }
      when (querySection) {
        is SqlQueryBlock -> {
          querySection.myWrap = if (context.sql.VIEW_WRAP_QUERY) w else null
          // The query's indent is controlled separately from its wrap.
          querySection.myIndent = if (context.sql.VIEW_INDENT_QUERY) NORMAL_INDENT else NONE_INDENT
        }
        is SqlParenthesizedSubqueryBlock -> {
          querySection.myWrap = if (context.sql.SUBQUERY_OPENING > 1) w else null
          // SUBQUERY_OPENING 3 gives a zero-width relative indent, 4 a relative normal indent, and
          // any other value the plain normal indent.
          querySection.myIndent = when (context.sql.SUBQUERY_OPENING) {
            3 -> Indent.getSpaceIndent(0, true)
            4 -> Indent.getNormalIndent(true)
            else -> NORMAL_INDENT
          }
        }
        else -> {}
      }
    }

    // Trailing clauses such as ENGINE, TABLESPACE or ON COMMIT get their attributes from this
    // shared helper.
    configureAttributesForPostfixOptions(this, nestedBlocks)
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return when {
      // A collapsing shape puts a plain space between all blocks, ahead of every other rule.
      shape.collapsing -> context.makeSpace()
      // 1 joins with a space and drops line breaks, 2 to 4 force a break, and other values use a
      // space that keeps existing breaks.
      block2 is SqlTableParenthesizedColumnsSection -> when (context.sql.TABLE_OPENING) {
        1 -> context.makeSpace(keepLB = false)
        2, 3, 4 -> context.makeBreak()
        else -> context.makeSpace(keepLB = true)
      }
      else -> super.decideSpacing(block1, block2)
    }
  }

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    return when (blocks.block2) {
      is SqlTableParenthesizedColumnsSection -> context.currIndentOf(this, plus = context.sql.TABLE_OPENING == 4)
      else -> super.getNewLineIndent(blocks)
    }
  }
}
