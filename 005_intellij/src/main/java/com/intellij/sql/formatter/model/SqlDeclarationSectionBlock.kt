/*
 * Formats a declaration section. The first definition starts a run, and the definitions, commas
 * and semicolons that follow are gathered into a SqlDefinitionsSubsectionBlock.
 * configureFormattingAttributes then sets the wrap, indent and alignment of that subsection and of
 * DECLARE.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCommonKeywords

class SqlDeclarationSectionBlock : SqlRangeBlock() {
  override fun flowPatterns() = patterns

  override fun configureFormattingAttributes() {
    val sql = context.sql

    for (block in nestedBlocks) {
      when (block) {
        is SqlKeyword -> when (block.elementType) {
          // DECLARE keeps no indent relative to the section.
          SqlCommonKeywords.SQL_DECLARE -> block.apply {
            myWrap = myWrap
            myIndent = NONE_INDENT
            myAlign = myAlign
          }
        }
        is SqlDefinitionsSubsectionBlock -> when {
          // With this setting on, the subsection always starts on a new line with normal indent.
          sql.IMP_DECLARE_CONTENT_WRAP -> block.apply {
            myWrap = this@SqlDeclarationSectionBlock.makeWrap(WrapType.ALWAYS)
            myIndent = NORMAL_INDENT
            myAlign = myAlign
          }
          else -> block.apply {
            // Otherwise the subsection only gets a left alignment, and its wrap and indent stay as
            // they were.
            myAlign = makeLeftAlignment()
            myWrap = myWrap
            myIndent = myIndent
          }
        }
        else -> {}
      }
    }
  }

  companion object {
    val patterns: List<FlowPattern> = listOf(followedBy(
      // first element
      matchType(SqlDeclarationDefinitions.DEFINITION_TYPES),
      // subsequent elements
      ElementTypeSetContinuePattern(
        elementTypes = SqlDeclarationDefinitions.DEFINITION_AND_DELIMITER_TYPES,
        blockConstructor = { SqlDefinitionsSubsectionBlock() }
      )
    ))
  }
}
