/*
 * Formats an ALTER TABLE statement whose alter instructions become element blocks. Roles are
 * tallied as children are classified, and configureFormattingAttributes then reads that tally and
 * the SQL settings to give the instructions a shared wrap, indent and alignment, and to line up
 * column types, nullability and default clauses across them. Spacing keeps commas tight and, for
 * wrap setting 0, uses auto spacing before each instruction.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ALTER_INSTRUCTION
import com.intellij.util.containers.JBIterable

class SqlAlterTableBlock : SqlDdlStatementBlock() {

  /**
   * Number of children classified as ELEMENT, that is, alter instructions; alignment across
   * instructions is only switched on once this reaches 2.
   */
  private var countOfElements = 0

  override fun determineRole(node: ASTNode): BlockRole = when (node.elementType) {
    SQL_ALTER_INSTRUCTION -> BlockRole.ELEMENT
    else -> super.determineRole(node)
  }

  override fun countRole(role: BlockRole) {
    // The parent's counting is kept; this override only adds the instruction tally.
    super.countRole(role)
    if (role == BlockRole.ELEMENT) {
      countOfElements++
    }
  }

  override fun configureFormattingAttributes() {
    val s = context.sql
    val toWrap = s.TABLE_ALTER_INSTRUCTION_WRAP == 1 // wrap always
    val toIndent = s.TABLE_ALTER_INSTRUCTION_INDENT
    // Alignment needs at least two instructions: a statement with a single instruction has nothing
    // to line up, so all four align flags stay false even when the settings are on.
    val toAlign = s.TABLE_ALTER_INSTRUCTION_ALIGN && countOfElements >= 2
    val toAlignTypes = s.TABLE_TYPES_ALIGN && countOfElements >= 2
    val toAlignNullabilities = s.TABLE_NULLABILITIES_ALIGN && countOfElements >= 2
    val toAlignDefaults = s.TABLE_DEFAULTS_ALIGN && countOfElements >= 2

    val indent = if (toIndent) NORMAL_INDENT else NONE_INDENT
    val w = if (toWrap) makeWrap(WrapType.ALWAYS) else null
    val alignment = if (toAlign) makeLeftAlignment() else null
    val aT = if (toAlignTypes) makeLeftAlignmentBS() else null
    val aN = if (toAlignNullabilities) makeLeftAlignmentBS() else null
    // Defaults get two alignment groups: aD2 for defaults that follow a nullability clause in the
    // same column and aD1 for those that don't, so each default lines up only with defaults in a
    // comparable position.
    val aD1 = if (toAlignDefaults) makeLeftAlignmentBS() else null
    val aD2 = if (toAlignDefaults) makeLeftAlignmentBS() else null

    JBIterable
      .from(nestedBlocks)
      .filter(SqlAlterInstructionBlock::class.java)
      .forEach {
        // One wrap, indent and alignment object is shared by all instructions, which makes them
        // wrap together and align to one column.
        it.myWrap = w
        it.myIndent = indent
        it.myAlign = alignment

        if (toAlignTypes || toAlignNullabilities || toAlignDefaults) {
          JBIterable
            .from(it.nestedBlocks)
            .filter(SqlAlterInnerElementBlock::class.java)
            .forEach {
              // Only the first column block of each inner element is aligned.
              val block = it.nestedBlocks.firstOrNull { it is SqlColumnBlock } as SqlColumnBlock?
              if (block != null) {
                // Records whether a nullability block came earlier in this column, which picks the
                // default group: 'INT NOT NULL DEFAULT 0' sends DEFAULT to aD2, and 'INT DEFAULT
                // 0' sends it to aD1.
                var nullabilityWas = false
                block.nestedBlocks.forEach {
                  it as SqlBlock
                  when {
                    it.role == BlockRole.TYPE -> {
                      it.myAlign = aT
                    }
                    it is SqlColumnNullabilityBlock -> {
                      nullabilityWas = true
                      it.myAlign = aN
                    }
                    it is SqlColumnDefaultBlock -> {
                      it.myAlign = if (nullabilityWas) aD2 else aD1
                    }
                  }
                }
              }
            }
        }

      }


    // alter type alignment

    if (s.TABLE_TYPES_ALIGN) {
      // This pass does not check the instruction count, so BODY children of column blocks get this
      // shared alignment even when there is a single instruction.
      val columnTypeAlignment = makeLeftAlignmentBS()
      JBIterable
        .from(nestedBlocks)
        .filter(SqlAlterInstructionBlock::class.java)
        .flatten<SqlBlock> { it -> it.nestedBlocks }
        .filter(SqlAlterInnerElementBlock::class.java)
        .flatten<SqlBlock> { it -> it.nestedBlocks }
        .filter(SqlColumnBlock::class.java)
        .flatten<SqlBlock> { it -> it.nestedBlocks }
        .filter(BlockRole.BODY)
        .forEach { it.myAlign = columnTypeAlignment }
    }

  }

  override fun userRequiresExpand(): Boolean {
    // Expansion is required for wrap settings 1 and 0; for any other value this returns false.
    return context.sql.TABLE_ALTER_INSTRUCTION_WRAP == 1 ||
        context.sql.TABLE_ALTER_INSTRUCTION_WRAP == 0
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return when {
      block2 is SqlComma -> context.makeNoSpace(false)
      // With wrap setting 0, spacing before each instruction comes from
      // context.makeAutoSpacing(true) instead of the parent's rule.
      block2 is SqlAlterInstructionBlock && context.sql.TABLE_ALTER_INSTRUCTION_WRAP == 0 -> context.makeAutoSpacing(true)
      else -> super.decideSpacing(block1, block2)
    }
  }
}
