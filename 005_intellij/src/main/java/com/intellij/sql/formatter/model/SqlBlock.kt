/*
 * Sealed base of the SQL formatting model; it adapts each block to the platform Block interface.
 * Child blocks are built on demand, because getSubBlocks calls grow before it returns
 * nestedBlocks. Parent blocks fill in the wrap, indent and alignment fields. When a getter finds
 * its field null, it may first ask the parent to analyze and then refine, but only in justAdjust
 * mode. role and shape record a block's place and layout, and they feed both tailFormed and the
 * debug name.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Block
import com.intellij.formatting.ChildAttributes
import com.intellij.formatting.FormattingModelDumper
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.openapi.util.TextRange

sealed class SqlBlock : Block {
  /**
   * Only subclasses can set this flag.
   */
  var hasUserBreaks = false
    protected set
  var role: BlockRole = BlockRole.NOTHING
  var shape: BlockShape = BlockShape.NOT_DECIDED
  var myWrap: Wrap? = null
  var myIndent: Indent? = null
  var myAlign: Alignment? = null

  abstract val parent: SqlBlock?

  abstract val context: SqlFormattingContext

  /**
   * The indent getter falls back to this value for a child whose own indent is still null.
   */
  open fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  abstract val range: TextRange

  abstract val minLength: Int
  abstract val nestedBlocks: List<SqlBlock>
  abstract fun grow()

  open override fun getTextRange(): TextRange = range

  /**
   * grow runs on every request, so each implementation has to allow repeated calls.
   */
  open override fun getSubBlocks(): List<Block> {
    grow()
    return nestedBlocks
  }

  /**
   * Each parameter defaults to the current value. For example, setAttributes(indent = i) changes
   * only the indent and keeps the wrap and alignment.
   */
  fun setAttributes(
    wrap: Wrap? = myWrap,
    indent: Indent? = myIndent,
    align: Alignment? = myAlign
  ) {
    myWrap = wrap
    myIndent = indent
    myAlign = align
  }

  open override fun getWrap(): Wrap? {
    // The wrap getter starts processing only while context.reformatting is set. The indent and
    // alignment getters start it whenever their field is null.
    if (myWrap == null && context.reformatting) {
      ensureModelProcessed()
    }
    return myWrap
  }

  open override fun getIndent(): Indent {
    if (myIndent == null) ensureModelProcessed()
    // The order is the block's own indent, then the parent's default for this child, then
    // NONE_INDENT for a root block.
    return myIndent ?: parent?.defaultChildIndent(this) ?: NONE_INDENT
  }

  open override fun getAlignment(): Alignment? {
    if (myAlign == null) ensureModelProcessed()
    return myAlign
  }

  /**
   * This runs the parent's analyze and then its refine. Outside justAdjust mode it does nothing,
   * and the getters return the fields as they stand.
   */
  private fun ensureModelProcessed() {
    if (context.justAdjust) {
      parent?.analyze()
      parent?.refine()
    }
  }


  open override fun getSpacing(child1: Block?, child2: Block): Spacing? = null

  open fun requiresPrecedingBreak(): Boolean = myWrap.isAlways
  open fun requiresFollowingBreak(): Boolean = false

  open override fun getChildAttributes(newChildIndex: Int): ChildAttributes = ChildAttributes(NONE_INDENT, null)

  /**
   * The comparison uses enum declaration order, so any role declared before ERROR counts. A block
   * with no children is never formed.
   */
  open fun tailFormed(): Boolean = nestedBlocks.isNotEmpty() && role < BlockRole.ERROR
  open fun tailCompleted(): Boolean = tailFormed()
  open override fun isIncomplete(): Boolean = incomplete()
  open fun incomplete(): Boolean = false


  abstract fun analyze()

  abstract fun refine()

  /**
   * The value is inherited from ancestors and is null at the root.
   */
  open val transitiveWrap: Wrap?
    get() = parent?.transitiveWrap

  open fun getNewLineIndent(blocks: AdjacentBlocks): String? = null
  /**
   * A root block is never first or last, because a null parent makes the comparison false.
   */
  val isFirst get() = parent?.firstNestedSqlBlock == this
  val isLast get() = parent?.lastNestedSqlBlock == this

  open val firstNestedSqlBlock: SqlBlock? get() = nestedBlocks.firstOrNull()

  open val lastNestedSqlBlock: SqlBlock? get() = nestedBlocks.lastOrNull()
  /**
   * This follows first children down the tree until a leaf block answers. It is null if some level
   * has no children.
   */
  open val firstLeafBlock: SqlLeafBlock? get() = firstNestedSqlBlock?.firstLeafBlock

  open val lastLeafBlock: SqlLeafBlock? get() = lastNestedSqlBlock?.lastLeafBlock

  abstract fun contains(ch: Char): Boolean

  fun dump(): String = FormattingModelDumper.dumpFormattingModelToString(this)

  /**
   * The name is built as an optional role code, then the class name without "Sql"/"Block", then an
   * optional (suffix), then [minLength], then a shape mark. For example, "+" with minLength 5
   * gives "BinaryExpression(+) [5]" after the role prefix.
   */
  override fun getDebugName(): String {
    val b = StringBuilder()
    if (role.exists) {
      b.append(role.code).append(':').append(' ')
    }

    b.append(javaClass.simpleName.removePrefix("Sql").removeSuffix("Block"))

    debugNameSuffix?.let { b.append('(').append(it).append(')') }

    // A minLength of 0 or Int.MAX_VALUE is left out.
    if (minLength > 0 && minLength < Int.MAX_VALUE) b.append(' ').append('[').append(minLength).append(']')

    val shapeChar = when (shape) {
      // NOT_DECIDED maps to the NUL character, but a mark is only appended when shape.exists.
      BlockShape.NOT_DECIDED -> 0.toChar()
      BlockShape.DECIDED_TO_ONE_ROW -> '▱'
      BlockShape.DECIDE_LATER -> '◒'
      BlockShape.DECIDED_TO_MULTI_ROWS -> '▣'
    }
    if (shape.exists) b.append(' ').append(shapeChar).append(' ')
    return b.toString()
  }

  protected open val debugNameSuffix: String?
    get() = null

  override fun toString(): String = getDebugName()
}
