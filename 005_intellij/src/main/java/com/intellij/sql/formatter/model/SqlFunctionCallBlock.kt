/*
 * Lays out a SQL function call by sorting its child blocks into roles. determineRole and
 * considerBlock record the function name, prefix, suffix and a count of argument elements.
 * configureFormattingAttributes uses those to set wrap, indent and alignment. decideSpacing
 * handles parentheses and commas. getNewLineIndent takes the indent for a new prefix, suffix or
 * comment line from the recorded name or prefix block.
 */
package com.intellij.sql.formatter.model

import com.intellij.database.util.common.BooleanFun
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlElementTypes

class SqlFunctionCallBlock : SqlNodeBlock(), SqlExpressionBlock {
  private var countOfElements = 0
  private var functionName: SqlBlock? = null
  private var prefix: SqlBlock? = null
  private var suffix: SqlBlock? = null

  override fun whetherToFlatten(node: ASTNode) =
    node.elementType == SqlElementTypes.SQL_EXPRESSION_LIST || node.elementType == SqlElementTypes.SQL_ARGUMENT_LIST

  /**
   * Callable references and dialect-specific special function references become BODY. Any node the
   * superclass marks NOTHING is treated as an argument ELEMENT.
   */
  public override fun determineRole(node: ASTNode) =
    if (node.elementType == SqlElementTypes.SQL_ANY_CALLABLE_REFERENCE || isSpecialFunctionReference(node.elementType)) BlockRole.BODY
    else super.determineRole(node).let { if (it == BlockRole.NOTHING) BlockRole.ELEMENT else it }

  override fun considerBlock(block: SqlBlock) {
    super.considerBlock(block)
    when (block.role) {
      // The first BODY and the first PREFIX are kept, while SUFFIX keeps the last one seen.
      BlockRole.BODY -> if (functionName == null) functionName = block
      BlockRole.PREFIX -> if (prefix == null) prefix = block
      BlockRole.SUFFIX -> suffix = block
      BlockRole.ELEMENT -> countOfElements++
      else -> {}
    }
  }

  private fun isSpecialFunctionReference(elementType: IElementType): Boolean {
    val dialectEx = context.dialect
    return dialectEx is SqlLanguageDialectEx && dialectEx.isSpecialFunctionReference(elementType)
  }

  override fun configureFormattingAttributes() {
    // The name, prefix and suffix share one left alignment only when at least two of them exist.
    // The prefix gets a normal indent and the others get none.
    if (BooleanFun.countNonNulls(functionName, prefix, suffix) >= 2) {
      val alignment = makeLeftAlignment()
      functionName?.let { it.myWrap = null; it.myIndent = NONE_INDENT; it.myAlign = alignment }
      prefix?.let { it.myWrap = null; it.myIndent = NORMAL_INDENT; it.myAlign = alignment }
      suffix?.let { it.myWrap = null; it.myIndent = NONE_INDENT; it.myAlign = alignment }
    }
    if (countOfElements > 0) {
      // For f(a, b) the count is 2, so the arguments share an alignment and get a cascade wrap
      // once the shape is past one row. For f(a) there is a continuation indent but no alignment
      // and no wrap.
      val chainElements = countOfElements >= 2
      innerWrap = if (shape > BlockShape.DECIDED_TO_ONE_ROW && chainElements) makeCascadeWrap(WrapType.NORMAL)
      else null
      val indent = Indent.getContinuationIndent()
      val alignment = if (chainElements) makeLeftAlignment() else null
      nestedBlocks.filter(BlockRole.ELEMENT).forEach {
        it.myWrap = innerWrap
        it.myIndent = indent
        it.myAlign = alignment
      }
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val s = context.sql

    val t1 = block1.primaryElementType()
    val t2 = block2.primaryElementType()
    val mr = shape === BlockShape.DECIDED_TO_MULTI_ROWS

    return when {
      // The order of checks matters. A space before "(" is always removed. In "()" the pair uses
      // the inside-parentheses setting.
      t2 === SqlElementTypes.SQL_LEFT_PAREN -> context.makeNoSpace()
      t1 === SqlElementTypes.SQL_LEFT_PAREN || t2 === SqlElementTypes.SQL_RIGHT_PAREN -> context.makeSpace(s.EXPR_CALL_SPACE_INSIDE_PARENTHESES)
      t2 === SqlElementTypes.SQL_COMMA -> context.makeSpace(s.EXPR_CALL_SPACE_BEFORE_COMMA)
      t1 === SqlElementTypes.SQL_COMMA -> context.makeSpace(s.EXPR_CALL_SPACE_AFTER_COMMA)
      else -> super.decideSpacing(block1, block2)
    }
  }

  override fun getNewLineIndent(blocks: AdjacentBlocks) = when (blocks.role2) {
    BlockRole.PREFIX -> newLineIndentForPrefix
    BlockRole.SUFFIX -> newLineIndentForSuffix
    // Argument elements and delimiters get no computed indent here.
    BlockRole.ELEMENT -> null
    BlockRole.LARGE_COMMENT, BlockRole.TINY_COMMENT, BlockRole.LINE_COMMENT ->
      newLineIndentForComment(blocks)
    BlockRole.DELIMITER -> null
    else -> super.getNewLineIndent(blocks)
  }

  private val newLineIndentForPrefix: String?
    get() {
      val pivot = functionName
      return if (pivot == null) null else context.currIndentOf(pivot)
    }

  private val newLineIndentForSuffix: String?
    get() {
      // A suffix aligns to the function name, or to the prefix when there is no name. It gets null
      // when neither exists.
      val pivot = functionName ?: prefix
      return if (pivot == null) null else context.currIndentOf(pivot, true)
    }

  private fun newLineIndentForComment(blocks: AdjacentBlocks): String? {
    val positionOfPrefix = nestedBlocks.indexOf(prefix)
    val positionOfComment = nestedBlocks.indexOf(blocks.block2)
    // If there is no prefix, indexOf gives -1, so a found comment gets null. Only comments placed
    // at or before the prefix take the prefix indent.
    return if (positionOfPrefix < positionOfComment) null else newLineIndentForPrefix
  }
}
