package com.intellij.sql.formatter.model

import com.intellij.sql.hasChildNode
import com.intellij.sql.children
import com.intellij.lang.ASTNode
import com.intellij.sql.SqlUtilFun
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens
import com.intellij.util.containers.JBIterable

class SqlQueryBlock internal constructor() : SqlNodeBlock() {
  private interface SectionElement {
    val isEgyptian: Boolean
      get() = false
  }


  class ValuesSection : WordAndListSection() {
    /**
     * Only blocks built by the expand pattern below count as rows. Other nested blocks, such as
     * commas, prefixes and comments, are skipped.
     */
    internal val rows: JBIterable<SqlCortegeLikeParenthesizedListBlock>
      get() = JBIterable.from<SqlBlock>(nestedBlocks)
        .filter(SqlCortegeLikeParenthesizedListBlock::class.java)

    internal val countOfRows: Int
      get() = countOfElements

    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    override fun whetherSectionToIndent(): Boolean {
      return true
    }

    override fun userNumberOfElementsToKeepCollapsed(): Int {
      return if (context.sql.INSERT_COLLAPSE_MULTI_ROW_VALUES)
        (context.lengthThresholdMax - 7) / 4
      else
        1
    }

    override fun userElementsLineSetting(): Int {
      val setting = context.sql.INSERT_VALUES_EL_LINE
      // -1 means unset and falls back to QUERY_EL_LINE.
      return if (setting == -1) context.sql.QUERY_EL_LINE else setting
    }

    override fun userWrapSetting(): Int {
      // Returns 2 while the row count is within the collapse limit and 1 once it exceeds it. With
      // the default limit of 1, only a one-row VALUES gets 2.
      return if (countOfElements <= userNumberOfElementsToKeepCollapsed())
        2
      else
        1
    }

    override fun userCommaSetting(): Int {
      // When INSERT_CLOSING is 3 or more and INSERT_OPENING is 1, comma setting 4 overrides
      // INSERT_EL_COMMA.
      return if (context.sql.INSERT_CLOSING >= 3 &&
        context.sql.INSERT_OPENING == 1
      ) 4 else context.sql.INSERT_EL_COMMA
    }

    override fun tailFormed(): Boolean {
      // A section with no nested blocks, or one ending in a comma, a bare keyword or an error
      // block, is not treated as having a formed tail.
      val lastBlock = lastNestedSqlBlock ?: return false
      return when (lastBlock.role) {
        BlockRole.DELIMITER, BlockRole.PREFIX, BlockRole.ERROR -> false
        else -> true
      }
    }

    private companion object {
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SingletonExpandPattern(
          1, null, matchType(
            SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION
          ),
          BlockRole.ELEMENT, { SqlCortegeLikeParenthesizedListBlock() }
        )
      )
    }
  }


  private class WhereSection : WordAndListSection() {
    override var delimiterType: SqlTokenType = SqlTokens.SQL_NO

    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    override fun whetherSectionToIndent(): Boolean {
      return true
    }

    override fun getDelimiterLength(): Int {
      val delimiterType = delimiterType
      // These lengths match the keyword text, so OR gives 2 and AND gives 3. Any other type,
      // including SQL_NO, gives 1.
      return if (delimiterType == SqlTokens.SQL_OR) 2 else if (delimiterType == SqlTokens.SQL_AND) 3 else 1
    }

    override fun adjustNestedNodes() {
      super.adjustNestedNodes()
      // This must run after super.adjustNestedNodes(), because it searches nestedNodes for the
      // first binary expression.
      determinePrimaryDelimiter()
      // Flattening only unpacks binary expressions that directly hold the chosen OR/AND token. In
      // "a OR b AND c" with OR chosen, "b AND c" stays one element. If no delimiter was found,
      // delimiterType stays SQL_NO and nothing is flattened.
      if (delimiterType !== SqlTokens.SQL_NO) {
        flattenNestedNodes { node: ASTNode ->
          SqlCompositeElementTypes.SQL_BINARY_EXPRESSION
            .contains(node.elementType) &&
            node.hasChildNode(delimiterType)
        }
      }
    }

    // the first OR/AND found in the first binary expression becomes the delimiter
    private fun determinePrimaryDelimiter() {
      // Only the first binary expression is inspected, and its first OR/AND child wins. Later
      // expressions never change the choice.
      val firstExpr = JBIterable.from(nestedNodes)
        .find { node: ASTNode ->
          SqlCompositeElementTypes.SQL_BINARY_EXPRESSION
            .contains(node.elementType)
        }
      if (firstExpr == null) {
        return
      }
      for (node in firstExpr.children()) {
        val type = node.elementType
        if (type === SqlTokens.SQL_OR || type === SqlTokens.SQL_AND) {
          delimiterType = type as SqlTokenType
          return
        }
      }
    }

    override fun userElementsLineSetting(): Int {
      val setting = context.sql.WHERE_EL_LINE
      return if (setting == -1) context.sql.QUERY_EL_LINE else setting
    }

    override fun userWrapSetting(): Int {
      return context.sql.WHERE_EL_WRAP
    }

    override fun userCommaSetting(): Int {
      return context.sql.WHERE_EL_BOUND
    }

    private companion object {
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SingletonPattern(
          1, null, matchElementClass(
            SqlExpression::class.java
          ),
          BlockRole.ELEMENT,
          { SqlExpressionBlock() }
        ),
        SingletonPattern(
          1,
          null,
          matchType(
            SqlTokens.SQL_OR,
            SqlTokens.SQL_AND
          ),
          BlockRole.DELIMITER,
          { SqlLeafBlock() }
        )
      )
    }
  }


  private class WindowEntry : SqlNodeBlock(), SectionElement {
    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    private companion object {
      val patterns: List<FlowPattern> = listOf(
        SingletonPattern(
          0, 1, matchType(
            SqlCompositeElementTypes.SQL_WINDOW_REFERENCE
          ),
          BlockRole.ALIAS1, { SqlLeafBlock() }
        ),
        SingletonPattern(
          1, 2,
          matchType(
            SqlTokens.SQL_AS
          ),
          BlockRole.AS, { SqlLeafBlock() }
        ),
        StartStopPattern(
          2, null,
          matchType(SqlTokens.SQL_LEFT_PAREN),
          matchType(
            SqlTokens.SQL_RIGHT_PAREN
          ),
          BlockRole.BODY, { SqlParenthesizedListBlock() }
        ),
        UntilPattern(
          2, null, matchType(
            SqlTokens.SQL_LEFT_PAREN
          ), true, BlockRole.NOTHING, { SqlLeafBlock() }
        )
      )
    }
  }


  private class WindowSection : WordAndListSection() {
    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    override fun userElementsLineSetting(): Int {
      return -1
    }

    override fun userDelimiterSetting(): Int {
      return 0
    }

    override fun configureFormattingAttributes() {
      super.configureFormattingAttributes()
      val nestedBlocks = nestedBlocks
    }

    private companion object {
      val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SingletonPattern(
          1, null, matchType(
            SqlCompositeElementTypes.SQL_GENERIC_DEFINITION
          ),
          BlockRole.ELEMENT, { WindowEntry() }
        )
      )
    }
  }


  private class WithSection : WordAndListSection() {
    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    override fun analyseOriginalCodeStyle() {
      super.analyseOriginalCodeStyle()
      // This runs after the base analysis so that, with two or more CTEs and WITH_EL_WRAP equal to
      // 1, it overrides the shape derived from the source.
      if (countOfElements >= 2 && context.sql.WITH_EL_WRAP == 1) {
        shape = BlockShape.DECIDED_TO_MULTI_ROWS
      }
    }

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      if (context.sql.WITH_ALIGN_AS) {
        tabifyInner(BlockRole.ELEMENT, BlockRole.AS)
      }
      val s = context.sql
      val toAlignInnerQueries = s.SUBQUERY_CONTENT >= 2
      val toAlignClosingParen = s.SUBQUERY_CLOSING >= 2
      // A single CTE is skipped; alignment only matters across several. One alignment object is
      // shared by all CTEs, so their subquery bodies and closing parens line up with each other.
      if (countOfElements >= 2 &&
        (toAlignInnerQueries || toAlignClosingParen) &&
        s.QUERY_ALIGN_ELEMENTS
      ) {
        val innerQueriesAlignment = if (toAlignInnerQueries) makeLeftAlignment() else null
        var closingParenAlignment = if (toAlignClosingParen) makeLeftAlignment() else null
        // With SUBQUERY_CLOSING equal to 6, closing parens use the same alignment object as the
        // bodies.
        if (toAlignInnerQueries && toAlignClosingParen &&
          s.SUBQUERY_CLOSING == 6
        ) {
          // closing parentheses share the alignment of the inner queries
          closingParenAlignment = innerQueriesAlignment
        }
        JBIterable.from(nestedBlocks)
          .filter(CTE::class.java)
          .forEach { c ->
            JBIterable.from(c.nestedBlocks)
              .filter(SqlParenthesizedSubqueryBlock::class.java)
              .forEach { pb ->
                for (block in pb.nestedBlocks) {
                  // Only parenthesized subqueries directly inside a CTE are touched. Their BODY
                  // and SUFFIX blocks receive the alignments, and a null alignment is assigned
                  // when that option is off.
                  if (block.role == BlockRole.BODY) {
                    block.myAlign = innerQueriesAlignment
                  }
                  else if (block.role == BlockRole.SUFFIX) {
                    block.myAlign = closingParenAlignment
                  }
                }
              }
          }
      }
    }

    override fun userElementsLineSetting(): Int {
      val setting = context.sql.WITH_EL_LINE
      return if (setting == -1) context.sql.QUERY_EL_LINE else setting
    }

    override fun userWrapSetting(): Int {
      return context.sql.WITH_EL_WRAP
    }

    override fun userCommaSetting(): Int {
      return context.sql.WITH_EL_COMMA
    }

    private companion object {
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SingletonPattern(
          1, null, matchType(
            SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION
          ),
          BlockRole.ELEMENT, { CTE() }
        )
      )
    }
  }


  abstract class WordAndListSection : QuerySection() {
    var prefix: SqlBlock? = null
    var countOfElements: Int = 0
    var countOfDelimiters: Int = 0
    private var countOfLineComments = 0
    private var countOfAmendments = 0
    private var commaPlace = 0

    protected companion object {
      /**
       * A keyword followed by BY or WITH is tried as a two-token prefix before a single keyword
       * is. Line comments match anywhere in the section.
       */
      val commonPatterns: List<FlowPattern> = listOf<FlowPattern>(
        SingletonPattern(
          null, null,
          matchType(SqlTokens.SQL_LINE_COMMENT), BlockRole.LINE_COMMENT,
          { SqlLeafBlock() }
        ),
        RowPattern(
          0, 1, listOf(
            matchAnyKeyword(),
            matchType(
              SqlTokens.SQL_BY,
              SqlTokens.SQL_WITH
            )
          ),
          BlockRole.PREFIX, { SqlLeafBlock() }
        ),
        SingletonPattern(
          0, 1,
          matchAnyKeyword(),
          BlockRole.PREFIX,
          { SqlLeafBlock() }
        ),
        SingletonPattern(
          1, null, matchType(SqlTokens.SQL_COMMA),
          BlockRole.DELIMITER, { SqlLeafBlock() }
        )
      )
    }
  }
}
