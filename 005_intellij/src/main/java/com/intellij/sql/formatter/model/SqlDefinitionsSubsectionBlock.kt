/*
 * Formats a definitions section. Variable, cursor and type definition nodes each become an ELEMENT
 * block, and any other node falls back to the base factory. The IMP_DECLARE_EL_WRAP setting
 * decides the shape, whether the block must expand, the wrap given to elements and whether
 * existing line breaks are kept. configureFormattingAttributes gives every element the same wrap
 * and optional alignment. It can also line up the type, EQ and amendment parts of variable
 * definitions in separate columns.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlDefinitionsSubsectionBlock : SqlRangeBlock() {

  override fun makeBlock(node: ASTNode): SqlBlock {
    return when (node.elementType) {

      SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION -> SqlVariableDefinitionBlock().withSetup(this, node).withRole(BlockRole.ELEMENT)

      SqlCompositeElementTypes.SQL_CURSOR_DEFINITION -> {
        val children = node.listChildren()
        val block = SqlCursorDefinitionBlock()
        block.setup(this, node.textRange, children)
        block.withRole(BlockRole.ELEMENT)
      }

      SqlCompositeElementTypes.SQL_ALIAS_TYPE_DEFINITION,
      SqlCompositeElementTypes.SQL_TYPE_DEFINITION,
      SqlCompositeElementTypes.SQL_COLLECTION_TYPE_DEFINITION -> {
        SqlTypeDefinitionBlock().withSetup(this, node).withRole(BlockRole.ELEMENT)
      }

      else -> super.makeBlock(node)
    }
  }

  override fun analyseOriginalCodeStyle() {
    // With wrap setting 0, a section whose original text already spans several lines is fixed as
    // multi-row. Single-line text is not marked here.
    if (context.sql.IMP_DECLARE_EL_WRAP == 0 &&
        context.textContains(range, '\n')) {
      shape = BlockShape.DECIDED_TO_MULTI_ROWS
    }
  }

  override fun userRequiresExpand(): Boolean {
    // Only setting 1 asks for expansion.
    return context.sql.IMP_DECLARE_EL_WRAP == 1
  }

  override fun defaultChildIndent(block: SqlBlock): Indent {
    return NONE_INDENT
  }

  override fun configureFormattingAttributes() {
    val s = context.sql
    val w = makeWrap(s.IMP_DECLARE_EL_WRAP, false)
    // Elements share one left alignment only when IMP_DECLARE_CONTENT_WRAP is off.
    val a = if (!s.IMP_DECLARE_CONTENT_WRAP) makeLeftAlignment() else null

    val nw = makeWrap(WrapType.NONE)

    val alignContent = (s.IMP_DECLARE_ALIGN_TYPE || s.IMP_DECLARE_ALIGN_EQ || s.IMP_DECLARE_ALIGN_DEFAULT)

    // Each enabled option gets its own alignment, so all TYPE parts line up in one column and all
    // EQ parts in another. A disabled option yields null.
    val a1 = if (s.IMP_DECLARE_ALIGN_TYPE) makeLeftAlignmentBS() else null
    val a2 = if (s.IMP_DECLARE_ALIGN_EQ) makeLeftAlignmentBS() else null
    val a3 = if (s.IMP_DECLARE_ALIGN_DEFAULT) makeLeftAlignmentBS() else null

    for (block in nestedBlocks) {
      when (block.role) {
        BlockRole.ELEMENT -> {
          block.myWrap = w
          block.myIndent = block.myIndent
          block.myAlign = a

          if (alignContent) {
            // Only variable definitions get column alignment, and their children with other roles
            // get a null alignment.
            if (block is SqlVariableDefinitionBlock) {
              for (bb in block.nestedBlocks) {
                val alignment = when (bb.role) {
                  BlockRole.TYPE -> a1
                  BlockRole.EQ -> a2
                  BlockRole.AMENDMENT -> a3
                  else -> null
                }
                bb.myAlign = alignment
              }
            }
          }
        }
        BlockRole.DELIMITER -> {
          // Delimiters get a NONE-type wrap instead of the element wrap.
          block.myWrap = nw
          block.myIndent = block.myIndent
          block.myAlign = block.myAlign
        }
        else -> {}
      }
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return when {
      block2.role == BlockRole.ELEMENT -> {

        val wrap = context.sql.IMP_DECLARE_EL_WRAP
        // Line breaks before an element are kept only for wrap settings 0 and 3. For example,
        // setting 1 passes keepLB as false.
        context.makeSpace(keepLB = wrap == 0
                                   || wrap == 3)
      }

      else -> super.decideSpacing(block1, block2)
    }
  }
}
