package com.intellij.sql.formatter.model

import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTokens
import com.intellij.util.containers.JBIterable

class SqlQueryBlock : SqlNodeBlock() {
  private var isUnion = false

  companion object

  internal class FromSection : WordAndListSection() {
    private companion object {
      private val elementTypes = setOf<SqlCompositeElementType>(
        SqlCompositeElementTypes.SQL_TABLE_REFERENCE,
        SqlCompositeElementTypes.SQL_AS_EXPRESSION,
        SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION,
        SqlCompositeElementTypes.SQL_EXPLICIT_TABLE_EXPRESSION,
        SqlCompositeElementTypes.SQL_JOIN_EXPRESSION,
        SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION
      )

      private val patterns: List<FlowPattern> = commonPatterns + listOf<FlowPattern>(
        SingletonPattern(1, null, matchType(elementTypes), BlockRole.ELEMENT) { PrimaryTableElement() }
      )
    }

    var hasJoins = false

    override fun flowPatterns(): List<FlowPattern> = patterns

    override fun whetherSectionToIndent(): Boolean = true

    override fun userElementsLineSetting(): Int {
      var userSetting = context.sql.FROM_EL_LINE
      // -1 means the general query setting applies
      if (userSetting == -1) { userSetting = context.sql.QUERY_EL_LINE }
      return userSetting
    }

    override fun userWrapSetting(): Int = context.sql.FROM_EL_WRAP

    override fun userCommaSetting(): Int = context.sql.FROM_EL_COMMA

    override fun tuneNestedNodesAfterAnalysis() {
      super.tuneNestedNodesAfterAnalysis()

      for (e in JBIterable.from(nestedBlocks).filter(PrimaryTableElement::class.java)) {
        // Once any primary element reports a join, hasJoins stays true; this loop never clears it.
        hasJoins = hasJoins || e.countOfJoins > 0
      }
      // A FROM list with two or more elements where any of them has a join is forced onto multiple
      // rows, whatever the wrap setting.
      if (countOfElements > 1 && hasJoins) {
        shape = BlockShape.DECIDED_TO_MULTI_ROWS
      }
    }

    override fun toAlignElements(): Boolean {
      // With FROM_ONLY_JOIN_INDENT enabled (above -1), a single table with no commas (elements
      // plus delimiters at most 1) is not aligned.
      if (context.sql.FROM_ONLY_JOIN_INDENT > -1 && this.countOfElements + this.countOfDelimiters <= 1) {
        return false
      }
      return super.toAlignElements()
    }

    override fun configureFormattingAttributes() {
      super.configureFormattingAttributes()

      if (context.sql.FROM_ALIGN_ALIASES) {
        val alignA = makeLeftAlignmentBS()
        val alignB = makeLeftAlignmentBS()
        val primaryParts = JBIterable.from(nestedBlocks.filter(BlockRole.ELEMENT))
          .filter(PrimaryTableElement::class.java)
          .flatten { x -> x.nestedBlocks }
        for (blk in JBIterable.from(primaryParts.filter(BlockRole.ELEMENT))
          .filter(SecondaryTableElement::class.java)
          .flatten { x -> x.nestedBlocks }) {
          // alignA and alignB are each shared by every secondary element, so all AS keywords share
          // one column and all aliases share another.
          if (blk.role === BlockRole.AS) blk.myAlign = alignA
          if (blk.role === BlockRole.ALIAS2) blk.myAlign = alignB
        }
      }
    }

    override fun userRequiresExpand(): Boolean {
      // Two or more elements are needed; then either a join or wrap setting 1 forces expansion.
      return this.countOfElements >= 2 && (hasJoins || userWrapSetting() == 1)
    }
  }

  internal class GroupOrderSection : WordAndListSection() {
    private companion object {
      private val patterns: List<FlowPattern> = commonPatterns + listOf<FlowPattern>(
        SingletonPattern(1, null, matchElementClass<SqlExpression>(), BlockRole.ELEMENT) { SqlNodeBlock() }
      )
    }

    override fun flowPatterns(): List<FlowPattern> = patterns

    override fun whetherSectionToIndent(): Boolean {
      // ORDER BY following a union is not indented
      if (thisQuery.isUnion) {
        // Only the first nested node is checked, so a GROUP BY after a union stays indented.
        val node = nestedNodes.firstOrNull()
        if (node?.elementType === SqlTokens.SQL_ORDER) {
          return false
        }
      }
      return true
    }

    override fun determineRole(node: ASTNode): BlockRole {
      val elementType = node.elementType
      // ASC and DESC get their own role so the tabify step can column-align them.
      return if (elementType == SqlTokens.SQL_ASC || elementType == SqlTokens.SQL_DESC) BlockRole.AMENDMENT
      else super.determineRole(node)
    }

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      if (context.sql.ORDER_ALIGN_ASC_DESC) {
        tabify(BlockRole.AMENDMENT)
      }
    }

    override fun userElementsLineSetting(): Int {
      var userSetting = context.sql.ORDER_EL_LINE
      if (userSetting == -1) { userSetting = context.sql.QUERY_EL_LINE }
      return userSetting
    }

    override fun userWrapSetting(): Int = context.sql.ORDER_EL_WRAP

    override fun userCommaSetting(): Int = context.sql.ORDER_EL_COMMA
  }

  class InsertSection : QuerySection() {
    private companion object {
      val patterns: List<FlowPattern> = listOf(
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE), BlockRole.ALIAS1) { SqlNodeBlock() },
        followedBy(matchType(SqlTokens.SQL_LEFT_PAREN),
                   EndIncElementContinuePattern(setOf(SqlTokens.SQL_RIGHT_PAREN), emptySet()) { SqlCortegeLikeParenthesizedListBlock() }),
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_HINT_CLAUSE), BlockRole.NOTHING) { SqlNodeBlock() }
      )
    }

    var fieldsBlock: SqlCortegeLikeParenthesizedListBlock? = null

    val fields: JBIterable<SqlBlock>
      get() = fieldsBlock?.nestedBlocks?.let { it.filter(BlockRole.ELEMENT) } ?: JBIterable.empty()

    val countOfFields: Int
      get() = fieldsBlock?.countOfElements ?: 0

    override fun userElementsLineSetting(): Int {
      var userSetting = context.sql.INSERT_TABLE_EL_LINE
      if (userSetting == -1) { userSetting = context.sql.QUERY_EL_LINE }
      return userSetting
    }

    override fun flowPatterns(): List<FlowPattern> = patterns

    override fun considerBlock(block: SqlBlock) {
      // The parenthesized column list is remembered here; until one is seen, fields is empty and
      // countOfFields is 0.
      if (block is SqlCortegeLikeParenthesizedListBlock) {
        fieldsBlock = block
      }
    }

    /**
     * Only the INTO form is indented.
     */
    override fun whetherSectionToIndent(): Boolean = firstWord === SqlTokens.SQL_INTO

    override fun configureFormattingAttributes() {
      nestedBlocks.find(BlockRole.ALIAS1)?.let {
        // Line setting 1 keeps the table reference on the keyword line, and 101 always wraps it;
        // any other value leaves its wrap unset.
        it.myWrap = when (userElementsLineSetting()) {
          1 -> Wrap.createWrap(WrapType.NONE, false)
          101 -> makeWrap(WrapType.ALWAYS, true)
          else -> null
        }
      }
    }
  }

  private class JoinPhrase : SqlPhraseBlock()

  internal class OnSection : QuerySection() {

    override fun flowPatterns(): List<FlowPattern> = patterns

    /**
     * This is fixed at 1 and ignores the user's line settings.
     */
    override fun userElementsLineSetting(): Int = 1

    private companion object {
      /**
       * UPDATE and SET ranges end before the next ON, so a following ON phrase starts its own
       * block.
       */
      val patterns: List<FlowPattern> = listOf(
        followedBy(matchType(SqlTokens.SQL_ON),
                   ElementTypeSetContinuePattern(setOf(SqlTokens.SQL_DUPLICATE, SqlTokens.SQL_KEY, SqlTokens.SQL_CONFLICT, SqlTokens.SQL_CONSTRAINT)) { SqlPhraseBlock() }),
        followedBy(matchType(SqlTokens.SQL_DO),
                   ElementTypeSetContinuePattern(setOf(SqlTokens.SQL_UPDATE)) { SqlPhraseBlock() }),
        followedBy(matchType(SqlTokens.SQL_UPDATE),
                   EndExcElementContinuePattern(emptySet(), setOf(SqlTokens.SQL_ON), BlockRole.NOTHING) { SqlRangeBlock() }),
        followedBy(matchType(SqlTokens.SQL_SET),
                   EndExcElementContinuePattern(emptySet(), setOf(SqlTokens.SQL_ON), BlockRole.NOTHING) { SqlRangeBlock() }),
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_SET_CLAUSE), BlockRole.NOTHING) { SqlNodeBlock() }
      )
    }
  }

  internal class JoinCondition : SqlNodeBlock() {
    override fun determineRole(node: ASTNode): BlockRole {
      val t = node.elementType
      return if (t === SqlTokens.SQL_ON || t === SqlTokens.SQL_USING) BlockRole.PREFIX else BlockRole.NOTHING
    }

    var keyBlock: SqlBlock? = null

    override fun considerBlock(block: SqlBlock) {
      // Only the first ON or USING keyword becomes the key block.
      if (block.role === BlockRole.PREFIX && keyBlock == null) {
        keyBlock = block
      }
    }

    override fun configureFormattingAttributes() {
      // Without ON or USING, the inherited attributes are left unchanged.
      if (keyBlock == null) return

      // FROM_PLACE_ON 10, 11 and 12 choose the indent; any other value falls back to no indent.
      val indent = when (context.sql.FROM_PLACE_ON) {
        10 -> NONE_INDENT
        11 -> NORMAL_INDENT
        12 -> CONTINUATION_INDENT
        else -> NONE_INDENT
      }

      val kw = keyBlock!!
      // Wrap and alignment are cleared so the indent alone decides where the keyword goes.
      kw.myWrap = null
      kw.myIndent = indent
      kw.myAlign = null
    }
  }

  internal class LateralFunctionCall : SqlRangeBlock()
  internal class LimitSection : OneLineSection()
}
