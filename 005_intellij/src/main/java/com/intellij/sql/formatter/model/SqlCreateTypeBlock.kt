/*
 * Lays out a block whose text from the left to the right parenthesis is grouped into a
 * SqlTypeParenthesizedContentSection. Inside that section, MEMBER routines become
 * SqlTypeMemberRoutineBlock children. Table type and element list nodes are flattened, so their
 * children join this block's flow directly. configureFormattingAttributes then sets indent and
 * wrap on the keywords and the section that those patterns produced.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlCreateTypeBlock : SqlNodeBlock() {
  override fun whetherToFlatten(node: ASTNode): Boolean {
    return node.elementType == SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT ||
           node.elementType === SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST ||
           super.whetherToFlatten(node)
  }

  override fun flowPatterns(): List<FlowPattern> = patterns

  override fun userRequiresExpand(): Boolean = true

  override fun configureFormattingAttributes() {

    for (block in nestedBlocks) {
      when (block) {
        is SqlKeyword -> when (block.elementType) {
          // AS and IS get no indent, so they stay on the statement's own indent level.
          SqlCommonKeywords.SQL_AS, SqlCommonKeywords.SQL_IS -> block.myIndent = NONE_INDENT
        }
        is SqlTableParenthesizedColumnsSection -> {
          block.myWrap =
            if (context.sql.TABLE_OPENING > 1) makeWrap(WrapType.ALWAYS) else null
          block.myIndent = NONE_INDENT
        }
        else -> {}
      }
    }
  }

  class SqlTypeParenthesizedContentSection : SqlTableParenthesizedColumnsSection() {
    override fun flowPatterns(): List<FlowPattern>  = patterns

    private companion object {
      /**
       * Each MEMBER keyword or ORA_MEMBER_FUNCTION_DEFINITION element becomes one ELEMENT-role
       * routine block.
       */
      val patterns: List<FlowPattern> = listOf(RowPattern(
        null,
        null,
        listOf(matchType(SqlCommonKeywords.SQL_MEMBER), matchTypeName("ORA_MEMBER_FUNCTION_DEFINITION")),
        BlockRole.ELEMENT,
        { SqlTypeMemberRoutineBlock() }
      ))
    }
  }

  class SqlTypeMemberRoutineBlock : SqlRangeBlock() {
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      // Directly after MEMBER, a plain space is used and any existing line break is dropped.
      return if (block1.primaryElementType() == SqlCommonKeywords.SQL_MEMBER) context.makeSpace(keepLB = false)
      else super.decideSpacing(block1, block2)
    }
  }

  companion object {
    /**
     * The parentheses themselves get no role; everything from ( to ) becomes one content section.
     */
    val patterns: List<FlowPattern> = listOf(StartStopPattern(
            null,
            null,
            matchType(SqlCommonTokens.SQL_LEFT_PAREN),
            matchType(SqlCommonTokens.SQL_RIGHT_PAREN),
            BlockRole.NOTHING,
            { SqlTypeParenthesizedContentSection() }))
  }
}
