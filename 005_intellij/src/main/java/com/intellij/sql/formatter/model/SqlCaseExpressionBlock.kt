/*
 * Formats SQL CASE expressions. The flow patterns split the node into a CASE prefix, one element
 * for each WHEN/THEN or ELSE clause, and an END suffix. configureFormattingAttributes then gives
 * those blocks wraps, indents and alignments taken from the SQL code style settings. Each clause
 * block flattens its WHEN, THEN and ELSE sub-clauses, so their keywords become direct children
 * that the outer block can reach and align.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.formatter.model.BlockRole.ELEMENT
import com.intellij.sql.formatter.model.BlockRole.PREFIX
import com.intellij.sql.formatter.model.BlockRole.SUFFIX
import com.intellij.sql.psi.SqlCommonKeywords.SQL_CASE
import com.intellij.sql.psi.SqlElementTypes.SQL_CASE_WHEN_THEN_CLAUSE
import com.intellij.sql.psi.SqlElementTypes.SQL_ELSE
import com.intellij.sql.psi.SqlElementTypes.SQL_ELSE_CLAUSE
import com.intellij.sql.psi.SqlElementTypes.SQL_END
import com.intellij.sql.psi.SqlElementTypes.SQL_THEN
import com.intellij.sql.psi.SqlElementTypes.SQL_THEN_CLAUSE
import com.intellij.sql.psi.SqlElementTypes.SQL_WHEN_CLAUSE
import com.intellij.util.containers.JBIterable

class SqlCaseExpressionBlock : SqlNodeBlock(), SqlExpressionBlock {
  override fun flowPatterns() = patterns

  override fun configureFormattingAttributes() {
    val s = context.sql

    val whenWrap = s.EXPR_CASE_WHEN_WRAP
    val whenIndent = s.EXPR_CASE_WHEN_INDENT
    val thenWrap = s.EXPR_CASE_THEN_WRAP

    val childWrapType = when {
      // Chop-down is used only when the shape is not already decided as multi-row and THEN is not
      // wrapped; otherwise every branch always breaks.
      shape != BlockShape.DECIDED_TO_MULTI_ROWS && !thenWrap -> WrapType.CHOP_DOWN_IF_LONG
      else -> WrapType.ALWAYS
    }

    innerWrap = makeCascadeWrap(childWrapType)

    var indent = when {
      whenIndent -> Indent.getNormalIndent(true)
      else -> NONE_INDENT
    }

    // With WHEN wrapping off, the first branch stays on the CASE line, so it is skipped; the other
    // branches share the cascade wrap and indent.
    for (element in nestedBlocks.filter(ELEMENT).skip(if (whenWrap) 0 else 1)) {
      element.myWrap = innerWrap
      element.myIndent = indent
    }

    // THEN keywords always get a normal indent, whatever the WHEN indent setting is.
    indent = Indent.getNormalIndent(true)
    nestedBlocks
      .asSequence().filterIsInstance<CaseElement>()
      .flatMap { it.nestedBlocks.asSequence() }.filterIsInstance<SqlKeyword>()
      .filter { it.elementType === SQL_THEN }.forEach { keyword ->
        keyword.myWrap = makeWrap(innerWrap, when {
          thenWrap -> WrapType.ALWAYS
          else -> WrapType.NORMAL
        })
        keyword.myIndent = indent
      }

    // END settings 1 and 2 let END break onto its own line through the shared wrap; other values
    // leave END without a wrap.
    if (context.sql.EXPR_CASE_END in 1..2) {
      nestedBlocks.filter(SUFFIX).first()?.myWrap = innerWrap
    }

    val whenBranchAlignment = makeLeftAlignment()
    nestedBlocks.filter(ELEMENT).forEach { it.myAlign = whenBranchAlignment }

    // CASE shares the branch column only when WHEN wraps without indent; otherwise END setting 1
    // gives CASE its own anchor for END to match.
    val caseBranchAlignment = when {
      whenWrap && !whenIndent -> whenBranchAlignment
      s.EXPR_CASE_END == 1 -> makeLeftAlignment()
      else -> null
    }

    nestedBlocks.filter(PREFIX).first()?.myAlign = caseBranchAlignment

    // Setting 1 aligns END with CASE and setting 2 with the branches; with WHEN wrapped, no WHEN
    // indent and setting 1, CASE, the branches and END all share one column.
    val endAlignment = when (s.EXPR_CASE_END) {
      1 -> caseBranchAlignment
      2 -> whenBranchAlignment
      else -> null
    }

    nestedBlocks.filter(SUFFIX).first()?.myAlign = endAlignment

    if (s.EXPR_CASE_THEN_ALIGN) {
      val thenBranchAlignment = when {
        thenWrap -> makeLeftAlignment()
        else -> makeLeftAlignmentBS()
      }
      nestedBlocks.asSequence()
        .filterIsInstance<CaseElement>()
        .flatMap { it.nestedBlocks.asSequence() }
        .filterIsInstance<SqlKeyword>()
        .filter { it.elementType === SQL_THEN || s.EXPR_CASE_ELSE_ALIGN_THEN && it.elementType === SQL_ELSE }.forEach {
          it.myAlign = thenBranchAlignment
        }
    }
  }

  /**
   * Collapsing maps to wrap setting 2 and also turns off the forced expand below.
   */
  override fun userWrapSetting(): Int =
    if (context.sql.EXPR_CASE_COLLAPSE) 2 else 1

  override fun userRequiresExpand(): Boolean =
    !context.sql.EXPR_CASE_COLLAPSE

  internal class CaseElement : SqlNodeBlock() {
    /**
     * Flattening lifts THEN and ELSE keywords to direct children, which the outer block's keyword
     * search relies on.
     */
    override fun whetherToFlatten(node: ASTNode) =
      node.elementType.let { t -> t === SQL_WHEN_CLAUSE || t === SQL_THEN_CLAUSE || t === SQL_ELSE_CLAUSE }

    override fun configureFormattingAttributes() {
      val i = Indent.getNormalIndent()
      // Every block after the leading keyword is indented one level under it.
      JBIterable.from(nestedBlocks).skip(1).forEach {
        it.myIndent = i
      }
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      val t = (block1 as? SqlLeafBlock)?.elementType
      // Line breaks after THEN or ELSE are kept only when the setting is on; every other pair uses
      // the default spacing.
      return if (t !== SQL_THEN && t !== SQL_ELSE || !context.sql.EXPR_CASE_KEEP_NL_AFTER_THEN) {
        super.decideSpacing(block1, block2)
      } else {
        context.makeSpace(keepLB = true)
      }
    }
  }

  private companion object {
    val patterns: List<FlowPattern> = listOf(
      SingletonPattern(matchType(SQL_CASE), PREFIX) { SqlKeyword() },
      SingletonPattern(matchType(SQL_CASE_WHEN_THEN_CLAUSE), ELEMENT) { CaseElement() },
      SingletonPattern(matchType(SQL_ELSE_CLAUSE), ELEMENT) { CaseElement() },
      SingletonPattern(matchType(SQL_END), SUFFIX) { SqlKeyword() }
    )
  }
}
