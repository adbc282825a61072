/*
 * Lays out one DECLARE statement by matching its children against ordered flow patterns: the
 * keyword, a name or variable reference, then a simple, table or cursor type. Variable and cursor
 * definition nodes are flattened into this block. The first TYPE block seen is kept in typeBlock.
 * Keywords without a role and nested queries may break onto a new line.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.formatter.model.BlockRole.*
import com.intellij.sql.psi.SqlCommonKeywords.*
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.stubs.SqlTypedDefinitionElementType

class SqlDeclareStatementBlock : SqlNodeBlock() {
  override fun whetherToFlatten(node: ASTNode): Boolean {
    return elementsToFlatten.contains(node.elementType)
  }

  override fun flowPatterns(): List<FlowPattern> {
    return patterns
  }

  internal var typeBlock: SqlBlock? = null

  override fun considerBlock(block: SqlBlock) {
    // Only the first TYPE block is recorded; any later one is ignored.
    if (block.role === TYPE && typeBlock == null) typeBlock = block
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    // keywords without a role and nested queries may go to the next line
    return if (block2 is SqlKeyword && block2.role === NOTHING)
      // makeSafeSpaceOrBreak lets the following keyword or query move to the next line instead of
      // being forced onto this one.
      context.makeSafeSpaceOrBreak()
    else if (block2 is SqlQueryBlock) context.makeSafeSpaceOrBreak()
    else super.decideSpacing(block1, block2)
  }

  private companion object {
    /**
     * whetherToFlatten consults this set; no other element type is flattened.
     */
    val elementsToFlatten = setOf<SqlTypedDefinitionElementType<*>>(SQL_VARIABLE_DEFINITION, SQL_CURSOR_DEFINITION)
    val patterns = listOf(
      // DECLARE
      SingletonPattern(
        0,
        0,
        matchType(SQL_DECLARE),
        PREFIX
      ) { SqlKeyword() },
      // SQL_IDENTIFIER | SQL_VARIABLE_REFERENCE
      //         var    |   $var
      SingletonPattern(
        0,
        1,
        matchType(SQL_IDENTIFIER, SQL_VARIABLE_REFERENCE),
        ALIAS1
      ) { SqlNameBlock() },
      //     integer      |    number(20)
      SingletonPattern(
        1,
        2,
        matchWhen("node is a simple type") { nodeIsSimpleType(it) },
        TYPE
      ) { SqlSimpleTypeBlock() },
      //    t1%rowtype
      SingletonPattern(
        1,
        3,
        matchWhen("node is a table type") { nodeIsTableType(it) },
        TYPE
      ) { SqlTableTypeBlock() },
      // DECLARE cur_name CURSOR FOR SELECT 1;
      //                          |SELECT 1;
      TailPattern(
        1,
        4,
        matchType(SQL_CURSOR),
        TYPE
      ) {
        // The CURSOR keyword starts a tail, so the cursor's query belongs to this TYPE block, as
        // in the example above.
        SqlCursorDefinitionBlock()
      }
    )

    /**
     * A node counts as a simple type when its element type is in SQL_TYPE_ELEMENT; table types use
     * SQL_TABLE_TYPE_ELEMENT.
     */
    private fun nodeIsSimpleType(node: ASTNode): Boolean = SQL_TYPE_ELEMENT.contains(node.elementType)

    private fun nodeIsTableType(node: ASTNode): Boolean = SQL_TABLE_TYPE_ELEMENT.contains(node.elementType)
  }
}
