package com.intellij.sql.formatter.model

import com.intellij.sql.toInt
import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.SqlUtilFun
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlSelectModifierClause
import com.intellij.sql.psi.SqlTokens
import com.intellij.util.containers.JBIterable

class SqlQueryBlock : SqlNodeBlock() {

  private class SelectSection : WordAndListSection() {

    private var firstIsAsterisk = false

    override fun flowPatterns(): List<FlowPattern> {
      // Modifiers stay inside the SELECT prefix (patterns1) when the line setting is 101 or the
      // ALL/DISTINCT break is off; otherwise patterns2 gives them their own block so they can go
      // on a separate row.
      return if (userElementsLineSetting() == 101 || !context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT) patterns1 else patterns2
    }

    override fun produceNestedBlocks() {
      super.produceNestedBlocks()

      // With no ELEMENT block, or a first element that is not a SelectElement, the is-check fails
      // and firstIsAsterisk stays false.
      val b1e = filter(nestedBlocks, BlockRole.ELEMENT).first()
      if (b1e is SelectElement) {
        b1e.grow()
        firstIsAsterisk = b1e.isAsterisk
      }
    }

    /**
     * A leading asterisk stays on the SELECT line unless SELECT_ASTERISK_REGULAR asks for it to be
     * treated like any other element.
     */
    override fun determineWrapFirstElement() = !keepFirstAsteriskInline() && super.determineWrapFirstElement()

    private fun keepFirstAsteriskInline() = firstIsAsterisk && !context.sql.SELECT_ASTERISK_REGULAR

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      val sql = context.sql
      // Alias alignment is skipped entirely when SELECT_EL_WRAP is 3.
      if (sql.SELECT_ALIGN_AS && sql.SELECT_EL_WRAP != 3) {
        var hasAliases1 = false
        var hasAliases2 = false

        filter(nestedBlocks, BlockRole.ELEMENT).filter(SqlFlowBlock::class.java).forEach {
          hasAliases1 = hasAliases1 || filter(it.nestedBlocks, BlockRole.ALIAS1).isNotEmpty()
          hasAliases2 = hasAliases2 || filter(it.nestedBlocks, BlockRole.ALIAS2).isNotEmpty()
        }

        if (hasAliases1) {
          if (!sql.QUERY_ALIGN_ELEMENTS) tabifyInner(BlockRole.ELEMENT, BlockRole.ALIAS1)
          tabifyInner(BlockRole.ELEMENT, BlockRole.EQ)
        }

        // BODY columns are aligned only when both alias kinds occur somewhere in the list.
        if (hasAliases1 && hasAliases2) tabifyInner(BlockRole.ELEMENT, BlockRole.BODY)

        if (hasAliases2) {
          tabifyInner(BlockRole.ELEMENT, BlockRole.AS)
          tabifyInner(BlockRole.ELEMENT, BlockRole.ALIAS2)
        }

        // a block loses its own alignment when its first nested block is aligned already
        nestedBlocks.forEach { b ->
          if (b.myAlign != null && !b.isLeaf) b.firstNestedSqlBlock?.let { inn ->
            if (inn.myAlign != null) {
              b.myAlign = null
            }
          }
        }
      }
    }

    /**
     * Expansion needs all three: wrap setting 1, more elements than keep-N, and either a query
     * that may not collapse or minLength at the threshold.
     */
    override fun userRequiresExpand() =
      (!thisQuery.allowedToCollapse() || minLength >= context.lengthThresholdMin) &&
      context.sql.SELECT_EL_WRAP == 1 && countOfElements > context.sql.SELECT_KEEP_N_ITEMS_IN_LINE

    /**
     * Example: keep-N 0, line setting 101 and a first asterisk give max(0, 1) = 1; without the
     * asterisk, 0. Any other line setting keeps at least 1.
     */
    override fun userNumberOfElementsToKeepCollapsed() =
      Integer.max(context.sql.SELECT_KEEP_N_ITEMS_IN_LINE.toInt(), if (userElementsLineSetting() == 101)
        firstIsAsterisk.toInt()
      else 1)

    /**
     * -1 means the SELECT setting defers to the general query setting.
     */
    override fun userElementsLineSetting() =
      if (context.sql.SELECT_EL_LINE == -1) context.sql.QUERY_EL_LINE else context.sql.SELECT_EL_LINE

    override fun userWrapSetting() = context.sql.SELECT_EL_WRAP

    override fun userCommaSetting() = context.sql.SELECT_EL_COMMA

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = when {
      // The break after the prefix applies only once the section is decided to span multiple rows.
      block1 is SelectSeparatedPrefix -> if (context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT && shape == BlockShape.DECIDED_TO_MULTI_ROWS) context.makeBreak() else context.makeSpace()
      block2.role == BlockRole.AMENDMENT -> context.makeSafeSpaceOrBreak()
      else -> super.decideSpacing(block1, block2)
    }

    internal fun canBeSelectSectionOnly() = true

    private companion object {

      val patterns1phrases: List<TypePattern> = listOf(
        // select select_modifiers
        TypePattern(0, 1, matchType(SqlTokens.SQL_SELECT, SqlCompositeElementTypes.SQL_SELECT_OPTION, SqlCompositeElementTypes.SQL_TOP_CLAUSE),
                    BlockRole.PREFIX) { SelectSeparatedPrefix() }
      )

      val patterns2phrases: List<TypePattern> = listOf(
        // select wrapped select_modifiers
        TypePattern(0, 1, matchType(SqlTokens.SQL_SELECT), BlockRole.PREFIX) { SelectSeparatedPrefix() },
        TypePattern(1, 1, matchType(SqlCompositeElementTypes.SQL_SELECT_OPTION, SqlCompositeElementTypes.SQL_TOP_CLAUSE),
                    BlockRole.ELEMENT) { SelectSeparatedPrefix() }
      )

      val commonPatterns: List<FlowPattern> = listOf<FlowPattern>(
        SingletonPattern(null, null, matchType(SqlTokens.SQL_LINE_COMMENT), BlockRole.LINE_COMMENT) { SqlNodeBlock() },
        SingletonExpandPattern(1, 2, matchType(SqlCompositeElementTypes.SQL_AS_EXPRESSION), BlockRole.ELEMENT) { SelectElement() },
        SingletonPattern(1, 2, matchElementClass(SqlExpression::class.java), BlockRole.ELEMENT) { SelectElement() },
        SingletonPattern(2, 1, matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER) { SqlNodeBlock() },
        SingletonPattern(1, 1, matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER) { SqlNodeBlock() },
        SingletonPattern(2, 3, matchElementClass(SqlSelectModifierClause::class.java), BlockRole.AMENDMENT) { SqlNodeBlock() },
        SingletonPattern(3, 3, matchElementClass(SqlSelectModifierClause::class.java), BlockRole.AMENDMENT) { SqlNodeBlock() }
      )

      val patterns1: List<FlowPattern> = patterns1phrases + commonPatterns

      val patterns2: List<FlowPattern> = patterns2phrases + commonPatterns
    }
  }

  private class UnionSection : QuerySection() {

    override fun userElementsLineSetting() = 0

    /**
     * Union sections always use a single space, whatever the blocks are.
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = context.makeSpace()
  }

  private class UpdateSection : QuerySection() {

    override fun userElementsLineSetting() = 1
  }

  private class UnknownSection : QuerySection() {

    override fun whetherSectionToIndent() = true

    override fun userElementsLineSetting() = 0
  }

  private class SelectSeparatedPrefix : SqlRangeBlock() {

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = context.makeSafeSpacing(false)
  }


  class SqlCortegeLikeParenthesizedListBlock : SqlParenthesizedListBlock() {

    val fields: JBIterable<SqlBlock>
      get() = filter(nestedBlocks, BlockRole.ELEMENT)

    val countOfFields: Int
      get() = countOfElements

    override fun determineRole(node: ASTNode) =
      super.determineRole(node).let { r ->
        when (r) {
          BlockRole.NOTHING -> BlockRole.ELEMENT
          else -> r
        }
      }

    override fun userOpeningSetting(): Int {
      return context.sql.INSERT_OPENING
    }

    override fun userContentSetting(): Int {
      return context.sql.INSERT_CONTENT
    }

    override fun userClosingSetting(): Int {
      return context.sql.INSERT_CLOSING
    }

    override fun userWrapSetting(): Int {
      return context.sql.INSERT_EL_WRAP
    }

    /**
     * -1 means the INSERT comma setting defers to the general query setting.
     */
    override fun userDelimiterSetting() = context.sql.INSERT_EL_COMMA.let { if (it == -1) context.sql.QUERY_EL_COMMA else it }

    override fun userSpaceWithinParentheses() = context.sql.INSERT_SPACE_WITHIN_PARENTHESES

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      return when {
        // With matrix alignment, exactly one space follows the delimiter before each field.
        block2.role === BlockRole.ELEMENT && block1.role === BlockRole.DELIMITER && context.sql.INSERT_MATRIX_ALIGN -> context.makeSpace(false)
        else -> super.decideSpacing(block1, block2)
      }
    }
  }

  private class SetAssignment : SqlNodeBlock()

  private class SetSection : WordAndListSection() {

    override fun flowPatterns() = patterns

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      if (context.sql.SET_ALIGN_EQUAL_SIGN) {
        tabifyInner(BlockRole.ELEMENT, BlockRole.EQ)
      }
    }

    override fun userElementsLineSetting() = if (context.sql.SET_EL_LINE == -1) context.sql.QUERY_EL_LINE else context.sql.SET_EL_LINE

    override fun userWrapSetting() = context.sql.SET_EL_WRAP

    override fun userCommaSetting() = context.sql.SET_EL_COMMA

    private companion object {
      private val additionalPrefixWords = setOf(SqlTokens.SQL_ON, SqlTokens.SQL_DUPLICATE, SqlTokens.SQL_KEY, SqlTokens.SQL_UPDATE)

      /**
       * Common patterns come first; the prefix row also accepts ON, DUPLICATE, KEY and UPDATE
       * tokens after a keyword.
       */
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf<FlowPattern>(
        RowPattern(0, 1, listOf(matchAnyKeyword(), matchType(additionalPrefixWords)), BlockRole.PREFIX) { SqlRangeBlock() },
        SingletonPattern(1, null, matchType(SqlCompositeElementTypes.SQL_SET_ASSIGNMENT), BlockRole.ELEMENT) { SetAssignment() }
      )
    }
  }
}
