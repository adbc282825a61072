/*
 * Lays out an SQL binary expression as a flat row of operand and operator blocks. prepareForNode
 * records the operator's element type and text. whetherToFlatten then merges nested child
 * expressions that use the same operator into this block, and determineRole marks the operator
 * tokens as DELIMITER and the operands as ELEMENT. configureFormattingAttributes, decideSpacing
 * and getNewLineIndent all act on those roles. prepareForNode has to run first, because
 * flattening, role assignment and tailFormed all read operationType.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.isSymbol
import com.intellij.sql.formatter.model.BlockRole.DELIMITER
import com.intellij.sql.formatter.model.BlockRole.ELEMENT
import com.intellij.sql.formatter.model.BlockRole.NOTHING
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlOperatorExpression

class SqlBinaryExpressionBlock : SqlNodeBlock(), SqlExpressionBlock {
  /**
   * This stays null when the node has no operator sign element. In that case nothing is flattened
   * and tailFormed returns false.
   */
  private var operationType: IElementType? = null
  private var operationText: String? = null

  override fun prepareForNode() {
    super.prepareForNode()

    val operatorSignElement = (node.psi as? SqlOperatorExpression)?.getOpSignElement()
    operationType = operatorSignElement?.elementType
    operationText = operatorSignElement?.text
  }

  /**
   * A child is merged only when its own opSign matches this operator. For example, a child a + b
   * under a + operator becomes sibling blocks, while a child a * b stays a separate block.
   */
  override fun whetherToFlatten(node: ASTNode): Boolean {
    if (operationType == null) return false
    else (node.psi as? SqlBinaryExpression)?.let { return (it.opSign == operationType) }
    return false
  }

  /**
   * The operator test comes first, so an operator token is always a DELIMITER. Nodes that match
   * neither test fall back to the base role.
   */
  override fun determineRole(node: ASTNode): BlockRole = when {
    node.getElementType() == operationType -> DELIMITER
    node is SqlExpression -> ELEMENT
    else -> super.determineRole(node)
  }

  override fun configureFormattingAttributes() {
    val w: Wrap?
    when {
      // With alignment on, every operand shares one left alignment and one cascade wrap. Otherwise
      // the wrap and a continuation indent go on the operators, so a wrapped line starts with the
      // operator.
      context.sql.EXPR_BINARY_OP_ALIGN -> {
        w = makeCascadeWrap(WrapType.NORMAL, false)
        val a = makeLeftAlignment()
        nestedBlocks.filter(ELEMENT).forEach {
          it.myWrap = w
          it.myAlign = a
        }
      }
      else -> {
        w = makeCascadeWrap(WrapType.NORMAL)
        val i = Indent.getContinuationIndent()
        nestedBlocks.filter(DELIMITER).forEach {
          it.myWrap = w
          it.myIndent = i
        }
      }
    }
    innerWrap = w
  }

  /**
   * A setting of 1 puts one space on each side of the operator. A setting of 0 always gives safe
   * spacing. Any other value removes the space only beside a leaf whose node isSymbol(), and gives
   * safe spacing elsewhere.
   */
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val toSpace = context.sql.EXPR_SPACE_AROUND_OPERATOR
    val r1 = block1.role
    val r2 = block2.role
    when {
      r1 == DELIMITER && r2 == ELEMENT -> return when {
        toSpace == 1 -> context.makeSpace()
        toSpace != 0 && whetherBlockIsSymbol(block1) -> context.makeNoSpace()
        else -> context.makeSafeSpacing()
      }
      r1 == ELEMENT && r2 == DELIMITER -> return when {
        toSpace == 1 -> context.makeSpace()
        toSpace != 0 && whetherBlockIsSymbol(block2) -> context.makeNoSpace()
        else -> context.makeSafeSpacing()
      }
    }
    return super.decideSpacing(block1, block2)
  }

  private fun whetherBlockIsSymbol(block: SqlBlock): Boolean =
      block is SqlLeafBlock && block.node.isSymbol()

  override val debugNameSuffix: String?
    get() = operationText

  /**
   * An expression that ends in an operator, such as "a +", ends in a DELIMITER, so its tail is not
   * formed.
   */
  override fun tailFormed(): Boolean =
    operationType != null && lastNestedSqlBlock?.role == ELEMENT


  /**
   * A break after an operator and a break before an operator (or at the end, where role2 is
   * NOTHING) both call currIndentOf. Only the second case passes true as its third argument.
   */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val align = context.sql.EXPR_BINARY_OP_ALIGN
    val r1 = blocks.role1
    val r2 = blocks.role2
    return when {
      r1 == DELIMITER && (r2 == ELEMENT || r2 == NOTHING) -> context.currIndentOf(this, align)
      r1 == ELEMENT && (r2 == DELIMITER || r2 == NOTHING) -> context.currIndentOf(this, align, true)
      else -> null
    }
  }
}
