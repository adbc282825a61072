/*
 * Builds the formatting model for a parenthesized list of table columns. Column and attribute
 * definitions become column blocks, and LIKE-table clauses become SqlPgLikeTableBlock. The TABLE_*
 * code style settings control bracket placement, wrapping and collapsing. After the parent's
 * setup, configureFormattingAttributes gives each column part one shared Alignment across all
 * column blocks, so types, defaults and nullabilities line up, and then sets up line comments.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.lang.ASTNode
import com.intellij.sql.indexOf
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.util.containers.JBIterable
import kotlin.reflect.KClass

open class SqlTableParenthesizedColumnsSection : SqlParenthesizedListBlock() {
  /**
   * Column, attribute and in-type column definitions become SqlColumnBlock built from the node's
   * children, so their parts can be aligned later; anything else falls back to the parent.
   */
  override fun makeBlock(node: ASTNode): SqlBlock {
    val e = node.elementType
    if (e === SqlCompositeElementTypes.SQL_COLUMN_DEFINITION || e === SqlCompositeElementTypes.SQL_ATTRIBUTE_DEFINITION ||
        e === SqlCompositeElementTypes.SQL_COLUMN_DEFINITION_IN_TYPE
    ) {
      val b = SqlColumnBlock()
      b.setup(this, node.textRange, node.listChildren())
      return b.withRole(BlockRole.ELEMENT)
    }
    if (e === SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE) {
      val b = SqlPgLikeTableBlock()
      b.setup(this, node)
      return b.withRole(BlockRole.ELEMENT)
    }
    return super.makeBlock(node)
  }

  override fun determineRole(node: ASTNode): BlockRole {
    val role = super.determineRole(node)
    // Children the parent gives no role are treated as list elements.
    return if (role === BlockRole.NOTHING) BlockRole.ELEMENT else role
  }

  override fun userOpeningSetting(): Int {
    return context.sql.TABLE_OPENING
  }

  override fun userContentSetting(): Int {
    return context.sql.TABLE_CONTENT
  }

  override fun userClosingSetting(): Int {
    return context.sql.TABLE_CLOSING
  }

  override fun userWrapSetting(): Int {
    // Collapsing the table swaps the wrap setting and drops the forced expansion.
    return if (context.sql.TABLE_COLLAPSE) 2 else 1
  }

  override fun userRequiresExpand(): Boolean {
    return !context.sql.TABLE_COLLAPSE
  }

  override fun userDelimiterSetting(): Int {
    return 2
  }

  private data class AlignedColumn(val clazz: KClass<out SqlBlock>, val alignment: Alignment)

  override fun configureFormattingAttributes() {
    super.configureFormattingAttributes()

    val s = context.sql
    var toAlignTypes = s.TABLE_TYPES_ALIGN
    val toAlignDefaults = s.TABLE_DEFAULTS_ALIGN
    val toAlignNullabilities = s.TABLE_NULLABILITIES_ALIGN
    val contentsCount = countOfElements

    /**
     * Alignment runs only with at least two elements and at least one alignment option enabled.
     */
    if (contentsCount >= 2 && (toAlignTypes || toAlignDefaults || toAlignNullabilities)) {
      // count which order of default/nullability is more common among the columns
      var d_then_n = 0
      var n_then_d = 0
      if (toAlignDefaults && toAlignNullabilities) {
        for (columnBlock in JBIterable.from(nestedBlocks).filter(SqlColumnBlock::class.java)) {
          val xd = columnBlock.nestedBlocks.indexOf { it is SqlColumnDefaultBlock }
          val xn = columnBlock.nestedBlocks.indexOf { it is SqlColumnNullabilityBlock }
          // A part at index 0 or not found is not counted, so only columns having both parts vote.
          if (xd > 0 && xn > 0) {
            if (xd < xn) d_then_n++
            if (xn < xd) n_then_d++
          }
        }
      }

      val alignments = ArrayList<AlignedColumn>()
      if (toAlignTypes) {
        val a = makeLeftAlignmentBS()
        alignments.add(AlignedColumn(SqlTypeBlock::class, a))
        // Types and generated-column clauses share one Alignment, so they fall in the same visual
        // column.
        alignments.add(AlignedColumn(SqlGeneratedColumnDefinitionClauseBlock::class, a))
      }
      if (d_then_n > n_then_d) {
        if (toAlignDefaults) {
          alignments.add(AlignedColumn(SqlColumnDefaultBlock::class, makeLeftAlignmentBS()))
        }
        if (toAlignNullabilities) {
          alignments.add(AlignedColumn(SqlColumnNullabilityBlock::class, makeLeftAlignmentBS()))
        }
      } else {
        if (toAlignNullabilities) {
          alignments.add(AlignedColumn(SqlColumnNullabilityBlock::class, makeLeftAlignmentBS()))
        }
        if (toAlignDefaults) {
          alignments.add(AlignedColumn(SqlColumnDefaultBlock::class, makeLeftAlignmentBS()))
        }
      }

      for (columnBlock in JBIterable.from(nestedBlocks).filter(SqlColumnBlock::class.java)) {
        var p = 0
        for (b in columnBlock.nestedBlocks) {
          // Matches are searched only from p onward, so alignments apply in list order; e.g. with
          // [type, nullability, default], a column ordered default-then-nullability aligns default
          // (p becomes 3) and leaves its nullability unaligned.
          val index = alignments.indexOf(p) { it.clazz.isInstance(b) }
          if (index >= 0) {
            b.myAlign = alignments[index].alignment
            p = index + 1
          }
        }
      }
    }
    configureLineComments(this)
  }

  override fun expandEmptyParentheses(): Boolean {
    return true
  }
}
