/*
 * Formats a declare section as a range of variable and cursor definitions, each made a block with
 * role ELEMENT, and decides whether those elements wrap and how their parts align. The element
 * count is taken once nested blocks are produced. The wrap decision comes after analysis, from
 * settings, user line breaks and block shapes. Count and decision together then drive the wraps,
 * alignments and spacing, and the decision also answers userRequiresExpand.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.formatter.model.BlockRole.*
import com.intellij.sql.formatter.model.BlockShape.*
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlDeclareSectionBlock : SqlRangeBlock() {
  private var countOfElements = 0
  private var mustWrap = false

  override fun makeBlock(node: ASTNode): SqlBlock {
    return when (node.elementType) {
      SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION -> SqlVariableDefinitionBlock()
        .withSetup(this, node).withRole(ELEMENT)
      SqlCompositeElementTypes.SQL_CURSOR_DEFINITION -> SqlCursorDefinitionBlock()
        .withSetup(this, node).withRole(ELEMENT)
      else -> super.makeBlock(node)
    }
  }

  override fun adjustProducedNestedBlocks() {
    super.adjustProducedNestedBlocks()
    // Feeds every "two or more" rule below; for example, three definitions give 3, so all elements
    // share one left alignment.
    countOfElements = nestedBlocks.filter(ELEMENT).count()
  }

  override fun tuneNestedNodesAfterAnalysis() {
    super.tuneNestedNodesAfterAnalysis()
    // IMP_DECLARE_EL_WRAP works as a mode here: 0 wraps only if the user broke lines, and 1 wraps
    // from two elements up. IMP_DECLARE_CONTENT_WRAP forces wrapping in any mode.
    mustWrap = context.sql.IMP_DECLARE_CONTENT_WRAP ||
               context.sql.IMP_DECLARE_EL_WRAP == 0 && hasUserBreaks || 
               context.sql.IMP_DECLARE_EL_WRAP == 1 && countOfElements >= 2
    if (!mustWrap) {
      when (shape) {
        DECIDED_TO_MULTI_ROWS -> mustWrap = true
        DECIDE_LATER ->
          if (context.sql.IMP_DECLARE_EL_WRAP == 2)
            // Mode 2 wraps only when some element has itself already decided on multiple rows.
            mustWrap = nestedBlocks.any { it.role == ELEMENT && it.shape == DECIDED_TO_MULTI_ROWS }
        else -> {}
      }
    }
  }

  override fun configureFormattingAttributes() {
    val wOne = if (context.sql.IMP_DECLARE_CONTENT_WRAP) makeWrap(WrapType.ALWAYS) else null
    val moreThanOne = countOfElements >= 2
    val wAll = if (mustWrap) makeWrap(wOne, context.sql.IMP_DECLARE_EL_WRAP) else null
    val alignAll = if (moreThanOne) makeLeftAlignment() else null
    // The first element gets only the content wrap; the per-element wrap never applies to it.
    nestedBlocks.find(ELEMENT)?.let {
      it.myWrap = wOne
      it.myAlign = alignAll
    }
    if (moreThanOne) {
      // skip(1) keeps the first element on wOne, so wAll governs only the second element onward.
      nestedBlocks.filter(ELEMENT).skip(1).forEach {
        it.myWrap = wAll
        it.myAlign = alignAll
      }

      if (context.sql.IMP_DECLARE_ALIGN_TYPE || context.sql.IMP_DECLARE_ALIGN_EQ || context.sql.IMP_DECLARE_ALIGN_DEFAULT) {
        // Prefixes share a right alignment while types, equals signs and amendments each get a
        // left one. Parts whose setting is off get null.
        val alignPrefix = if (context.sql.IMP_DECLARE_ALIGN_TYPE) makeRightAlignmentBS() else null
        val alignTypes = if (context.sql.IMP_DECLARE_ALIGN_TYPE) makeLeftAlignmentBS() else null
        val alignEqs = if (context.sql.IMP_DECLARE_ALIGN_EQ) makeLeftAlignmentBS() else null
        val alignAmendments = if (context.sql.IMP_DECLARE_ALIGN_DEFAULT) makeLeftAlignmentBS() else null
        nestedBlocks.filter(ELEMENT).forEach { element ->
          element.grow()
          element.nestedBlocks.forEach { nb ->
            when (nb.role) {
              PREFIX -> nb.myAlign = alignPrefix
              TYPE -> nb.myAlign = alignTypes
              EQ -> nb.myAlign = alignEqs
              AMENDMENT -> nb.myAlign = alignAmendments
              else -> {
              }
            }
          }
        }
      }
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return when (block2.role) {
      // Before an element, user line breaks are kept in mode 0, and in mode 3 only right after a
      // delimiter.
      ELEMENT -> context.makeSpace(keepLB = context.sql.IMP_DECLARE_EL_WRAP == 0 ||
                          context.sql.IMP_DECLARE_EL_WRAP == 3 && block1.role == DELIMITER)
      else -> super.decideSpacing(block1, block2)
    }
  }

  override fun userRequiresExpand(): Boolean {
    return mustWrap
  }
}
