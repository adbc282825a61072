package com.intellij.sql.formatter.model

import com.intellij.sql.isSymbol
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.PsiErrorElement
import com.intellij.sql.SqlUtilFun
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTokens

class SqlQueryBlock : SqlNodeBlock() {
  private class ReturningSection : OneLineSection() {
    private var theIntoBlock: SqlBlock? = null

    override fun considerBlock(block: SqlBlock) {
      // Keeps only the first INTO block; later INTO tokens in the same section are ignored.
      if (block.primaryElementType() === SqlTokens.SQL_INTO && theIntoBlock == null) {
        theIntoBlock = block
      }
    }

    override fun configureFormattingAttributes() {
      super.configureFormattingAttributes()
      // Runs after the base configuration so the INTO block's indent overrides whatever the base
      // set; only the first INTO is affected.
      theIntoBlock?.myIndent = NONE_INDENT
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      // Every adjacent pair in this section gets the same spacing, whatever their roles.
      return context.makeSafeSpacing(true)
    }
  }

  private class SecondaryTableElement : SqlRangeBlock() {
    private companion object {
      val patterns = listOf<FlowPattern>(
        followedBy(
          matchType(SqlTokens.SQL_LEFT_PAREN),
          EndIncElementContinuePattern(setOf(SqlTokens.SQL_RIGHT_PAREN), setOf(), FlowPattern.parenEndAction())),

        SimplePattern(null, null, matchType(SqlTokens.SQL_LATERAL),
                      matchType(SqlCompositeElementTypes.SQL_FUNCTION_CALL),
                      true, BlockRole.NOTHING, FlowPattern.lateralAction()),
        StartStopPattern(null, null, matchTypeName("BQ_DELIMITED_TOKEN_START"), matchTypeName("BQ_DELIMITED_TOKEN_END"),
                         BlockRole.NOTHING, FlowPattern.delimitedAction()),

        SingletonPattern(null, null, matchType(SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE, SqlCompositeElementTypes.SQL_USING_CLAUSE), BlockRole.AMENDMENT, FlowPattern.joinAmendmentAction()),

        SingletonExpandPattern(null, null, matchTypeWhen(SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION, "empty") { n -> SecondaryTableElement.emptyPar(n) }, BlockRole.NOTHING, FlowPattern.emptyExpandAction()),
        SingletonExpandPattern(null, null, matchTypeWhen(SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION, "not empty") { n -> SecondaryTableElement.notEmptyPar(n) }, BlockRole.NOTHING, FlowPattern.notEmptyExpandAction())
      )

      // A parenthesized join counts as empty when it holds only parentheses, whitespace, comments or errors.
      private fun emptyPar(node: ASTNode): Boolean {
        var c = node.firstChildNode
        while (c != null) {
          val t = c.elementType
          val nothing = t === SqlTokens.SQL_LEFT_PAREN ||
                        t === SqlTokens.SQL_RIGHT_PAREN ||
                        SqlTokens.WS_OR_COMMENTS.contains(t) ||
                        c is PsiErrorElement
          if (!nothing) return false

          c = c.treeNext
        }

        // A node with no children also counts as empty.
        return true
      }

      private fun notEmptyPar(node: ASTNode): Boolean {
        return !emptyPar(node)
      }
    }

    var body: SqlBlock? = null
    var hasCondition = false

    override fun adjustNestedNodes() {
      flattenNestedNodes { node ->
        val elementType = node.elementType
        elementType === SqlCompositeElementTypes.SQL_AS_EXPRESSION ||
          elementType === SqlCompositeElementTypes.SQL_TABLE_PROCEDURE_CALL_EXPRESSION
      }
    }

    protected override fun flowPatterns(): List<FlowPattern> {
      return SecondaryTableElement.patterns
    }

    override fun determineRole(node: ASTNode): BlockRole {
      var r: BlockRole

      val elementType = node.elementType
      if (elementType == SqlTokens.SQL_AS) {
        r = BlockRole.AS
      }
      else if (elementType == SqlCompositeElementTypes.SQL_IDENTIFIER) {
        r = BlockRole.ALIAS2
      }
      else if (elementType == SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE ||
               elementType == SqlCompositeElementTypes.SQL_USING_CLAUSE) {
        r = BlockRole.AMENDMENT
      }
      else if (elementType == SqlTokens.SQL_PERIOD) {
        r = BlockRole.NOTHING
      }
      else {
        // Children the base leaves as NOTHING or ELEMENT are treated as the table body, which is
        // what body and isEgyptian look at.
        r = super.determineRole(node)
        if (r === BlockRole.NOTHING || r === BlockRole.ELEMENT) {
          r = BlockRole.BODY
        }
      }

      return r
    }

    override fun considerBlock(block: SqlBlock) {
      super.considerBlock(block)

      val role = block.role
      when (role) {
        BlockRole.BODY -> {
          // Overwritten on each BODY block, so this ends up holding the last one.
          body = block
        }
        BlockRole.AMENDMENT -> {
          hasCondition = true
        }
        else -> {}
      }
    }

    override fun configureFormattingAttributes() {
      val s = context.sql

      val amendments = nestedBlocks.filter(BlockRole.AMENDMENT)
      for (amendment in amendments) {
        amendment.myWrap = makeWrap(if (s.FROM_WRAP_ON) WrapType.ALWAYS else WrapType.NORMAL)
        // Values 10, 11 and 12 share one rule chosen by FROM_ONLY_JOIN_INDENT; any unlisted value
        // gives the amendment this element's own indent.
        val indent = when (s.FROM_PLACE_ON) {
          10 -> if (s.FROM_ONLY_JOIN_INDENT == 1) NORMAL_INDENT else NONE_INDENT
          11 -> if (s.FROM_ONLY_JOIN_INDENT == 1) NORMAL_INDENT else NONE_INDENT
          12 -> if (s.FROM_ONLY_JOIN_INDENT == 1) NORMAL_INDENT else NONE_INDENT
          20 -> Indent.getSpaceIndent(0, true)
          21 -> Indent.getNormalIndent(true)
          else -> myIndent
        }
        amendment.myIndent = indent
        // Always assigned, so any earlier alignment on the amendment is cleared unless the value
        // is 10 and the parent is a PrimaryTableElement.
        val alignment = if (s.FROM_PLACE_ON == 10) {
          val element = parent as? PrimaryTableElement
          element?.joinAlign
        }
        else null
        amendment.myAlign = alignment
      }
    }

    override fun userRequiresExpand(): Boolean {
      // Forced expansion needs both a join condition or USING clause and FROM_WRAP_ON.
      return hasCondition && context.sql.FROM_WRAP_ON
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      val r1 = block1.role
      val r2 = block2.role
      // An alias right after the body or AS gets a single space and never keeps a line break.
      if (r2 == BlockRole.ALIAS2 && (r1 == BlockRole.BODY || r1 === BlockRole.AS)) {
        return context.makeSpace(keepLineBreaks = false)
      }

      return super.decideSpacing(block1, block2)
    }

    internal val isEgyptian: Boolean
      get() = body is SqlParenthesizedSubqueryBlock && context.sql.SUBQUERY_CONTENT == 2
  }

  private interface SectionElement {
    val isEgyptian: Boolean
      get() = false
  }

  private class SelectElement : SqlRangeBlock(), SectionElement {
    internal var essence: SqlBlock? = null

    internal var isAsterisk: Boolean = false

    protected override fun flowPatterns(): List<FlowPattern> {
      return SelectElement.patterns
    }

    override fun makeBlock(node: ASTNode): SqlBlock {
      // Every expression child becomes an essence with the BODY role; other nodes take the base
      // handling.
      if (node is SqlExpression) {
        val sb = SelectElementEssence()
        sb.setup(this, node)
        return sb.withRole(BlockRole.BODY)
      }

      return super.makeBlock(node)
    }

    override fun considerBlock(block: SqlBlock) {
      super.considerBlock(block)
      if (block is SelectElementEssence) {
        essence = block
        // Once any essence is an asterisk the flag stays true, even if a later essence is not.
        isAsterisk = isAsterisk || block.isAsterisk
      }
      else if (block is SqlAliasBlock) {
        // Depends on block order: an alias seen before any essence is ALIAS1, one after it is
        // ALIAS2.
        block.role = if (essence == null) BlockRole.ALIAS1 else BlockRole.ALIAS2
      }
    }

    override fun countRole(role: BlockRole) {
      // Roles are counted on the enclosing flow block; with any other parent the count is dropped.
      val flowParent = parent as? SqlFlowBlock
      flowParent?.countRole(role)
    }

    override fun getDebugNameSuffix(): String? {
      return if (isAsterisk) "*" else null
    }

    override val isEgyptian: Boolean
      get() {
        // With no essence the element is never treated as egyptian.
        val t = if (essence != null) essence!!.primaryElementType() else null
        return t == SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION && context.sql.SUBQUERY_CONTENT == 2
      }

    private companion object {
      val patterns = listOf<FlowPattern>(
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_IDENTIFIER), BlockRole.NOTHING,
                         FlowPattern.identifierAction()),
        SingletonPattern(matchType(SqlTokens.SQL_OP_EQ), BlockRole.EQ, FlowPattern.equalAction()),
        SingletonPattern(matchType(SqlTokens.SQL_AS), BlockRole.AS, FlowPattern.asAction()),

        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE), BlockRole.BODY,
                         FlowPattern.columnReferenceAction()),
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE), BlockRole.BODY,
                         FlowPattern.shortColumnReferenceAction()),

        SingletonPattern(matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER,
                         FlowPattern.commaAction())

      )
    }
  }

  private class SelectElementEssence : SqlNodeBlock() {
    internal val isAsterisk: Boolean
      get() = blockNode.isSymbol('*')

    protected override fun listTheChildren(): List<ASTNode> {
      // An asterisk essence reports no children, so it is laid out as a single leaf; otherwise its
      // own node is its only child.
      return if (isAsterisk) listOf<ASTNode>() else listOf<ASTNode>(blockNode)
    }
  }

  private class SelectModifier : SqlNodeBlock()

  companion object {
  }
}
