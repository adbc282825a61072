/*
 * Splits a CREATE SCHEMA statement into a header and a body. The header holds the children before
 * the first later child whose first leaf reads CREATE. The body holds the rest, is indented per
 * setting and lays out its children with the schema blank-line spacing.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.firstLeaf
import com.intellij.sql.indexOf

class SqlCreateSchemaBlock : SqlDdlStatementBlock() {
  override fun produceNestedBlocks(nodes: List<ASTNode>) {
    val n = nodes.size
    if (n==0) return
    // The search starts at index 1, past the leading child, and compares case-insensitively.
    val p = nodes.indexOf(1, till = n) { n2 ->
      n2.firstLeaf().text.equals("CREATE", true)
    }
    if (p > 0) {
      val create = SchemaHeaderBlock().withSetup(this, nodes.subList(0, p))
      nestedBlocks.add(create)
    }
    if (p < n) {
      val content = SchemaContentBlock().withSetup(this, nodes.subList(p, n))
      // The BODY role is what configureFormattingAttributes selects when applying the content
      // indent.
      nestedBlocks.add(content.withRole(BlockRole.BODY))
    }
  }

  override fun configureFormattingAttributes() {
    nestedBlocks.filter(BlockRole.BODY).forEach {
      it.myIndent = if (context.sql.CREATE_SCHEMA_CONTENT_INDENT) NORMAL_INDENT else NONE_INDENT
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing {
    return decideSpacingInsideCreateSchema(context)
  }

  override fun userRequiresExpand(): Boolean = true

  class SchemaHeaderBlock : SqlRangeBlock()

  class SchemaContentBlock : SqlRangeBlock() {

    override fun configureFormattingAttributes() {
      // none
    }

    /**
     * Statements inside the body sit flush with it, since the body block itself carries the
     * configured indent.
     */
    override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = decideSpacingInsideCreateSchema(context)

    override fun userRequiresExpand(): Boolean = true
  }
}
