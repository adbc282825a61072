/*
 * Builds the formatting model for a routine definition such as CREATE OR REPLACE FUNCTION, with
 * its parameters, return clause, option clauses, declarations and body. The companion patterns
 * group the routine's child nodes into typed sub-blocks, and makeBlock turns standalone clause
 * nodes into prefix or postfix clause blocks. configureFormattingAttributes then gives those
 * sub-blocks their wraps and indents, and decideSpacing sets the gaps before parameters and
 * clauses. makeBlock reads the nested blocks already built, so a clause's kind depends on whether
 * a body block came before it.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens

class SqlRoutineBlock : SqlNodeBlock() {
  override fun flowPatterns(): List<FlowPattern> = patterns

  /**
   * Settings, comment, generic and language clause nodes get a clause block whose kind depends on
   * position; other nodes use the base behaviour.
   */
  override fun makeBlock(node: ASTNode): SqlBlock = when (node.elementType) {
    SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE,
    SqlCompositeElementTypes.SQL_COMMENT_CLAUSE,
    SqlCompositeElementTypes.SQL_CLAUSE,
    SqlCompositeElementTypes.SQL_LANGUAGE_CLAUSE -> {
      // A LANGUAGE clause seen after a BODY-role block has been collected becomes a postfix
      // clause. The same clause seen before any body becomes a prefix clause.
      if (nestedBlocks.find(BlockRole.BODY) != null)
        SqlPostfixClauseBlock().withSetup(this, node)
      else
        SqlPrefixClauseBlock().withSetup(this, node)
    }
    else -> super.makeBlock(node)
  }

  /**
   * Prefix phrases such as CREATE OR REPLACE stay at the routine's own indent.
   */
  override fun defaultChildIndent(block: SqlBlock): Indent = when (block.role) {
    BlockRole.PREFIX -> NONE_INDENT
    else -> super.defaultChildIndent(block)
  }

  override fun configureFormattingAttributes() {
    // Every block given this ALWAYS wrap starts on its own line.
    val mainWrap = makeWrap(WrapType.ALWAYS)

    var prefixOptionsWrap: Wrap? = null
    var postfixOptionsWrap: Wrap? = null
    for (b in nestedBlocks) {
      when (b) {
        is SqlDeclarationSectionBlock -> {
          b.myWrap = mainWrap
          b.myIndent = NONE_INDENT
        }
        is SqlDefinitionsSubsectionBlock -> {
          b.myWrap = mainWrap
          b.myIndent = NORMAL_INDENT
        }
        is SqlBlockStatementBlock -> {
          b.myWrap = mainWrap
          b.myIndent = NONE_INDENT
        }
        is SqlQueryBlock -> {
          b.myWrap = mainWrap
          b.myIndent = NONE_INDENT
        }
        is SqlReturnBlock -> {
          // A return clause moves to a new line only once its shape is decided as multi-row. A
          // single-row RETURNS stays on the header line.
          b.myWrap = if (b.shape == BlockShape.DECIDED_TO_MULTI_ROWS) mainWrap else null
          b.myIndent = NORMAL_INDENT
        }
        is SqlKeyword -> {
          // Keywords other than CREATE, ALTER and AS keep the attributes they already have.
          when (b.elementType) {
            SqlTokens.SQL_CREATE,
            SqlTokens.SQL_ALTER -> {
              b.myWrap = mainWrap
              b.myIndent = NONE_INDENT
            }
            SqlTokens.SQL_AS -> {
              b.myIndent = NONE_INDENT
              b.myWrap = b.myWrap
            }
          }
        }
        is SqlPrefixClauseBlock -> {
          // The first prefix clause breaks onto a new line with mainWrap and creates a
          // CHOP_DOWN_IF_LONG wrap from mainWrap. Every later prefix clause shares that wrap, so
          // they split onto separate lines only when the row is too long.
          when {
            prefixOptionsWrap == null -> {
              b.myWrap = mainWrap
              b.myIndent = b.myIndent
              prefixOptionsWrap = makeWrap(mainWrap, WrapType.CHOP_DOWN_IF_LONG)
            }
            else -> {
              b.myWrap = prefixOptionsWrap
              b.myIndent = b.myIndent
            }
          }
        }
        is SqlPostfixClauseBlock -> {
          // Postfix clauses follow the same first-one-breaks, rest-chop-down scheme with a wrap of
          // their own, so the two groups wrap independently.
          when {
            postfixOptionsWrap == null -> {
              b.myWrap = mainWrap
              b.myIndent = b.myIndent
              postfixOptionsWrap = makeWrap(mainWrap, WrapType.CHOP_DOWN_IF_LONG)
            }
            else -> {
              b.myWrap = postfixOptionsWrap
              b.myIndent = b.myIndent
            }
          }
        }
        is SqlLanguageClauseBlock,
        is SqlUnsortedClauseBlock,
        is SqlUnsortedBlock -> {
          b.myWrap = mainWrap
          b.myIndent = b.myIndent
        }
        else -> {}
      }
    }
  }

  override fun userRequiresExpand(): Boolean = true

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    when (block2) {
      is SqlParametersBlock -> {
        // With option value 1, a space goes before the parameter list only if
        // SPACE_BEFORE_METHOD_PARENTHESES is set or the list has no opening block. Values 2 to 4
        // always give a space, and any other value falls back to safe spacing.
        return when (context.sql.ROUTINE_ARG_OPENING) {
          1 -> context.makeSpace(
            context.com.SPACE_BEFORE_METHOD_PARENTHESES || block2.openingBlock == null,
            false
          )
          2, 3, 4 -> context.makeSpace()
          else -> context.makeSafeSpacing()
        }
      }
      is SqlPrefixClauseBlock -> {
        return context.makeAutoSpacing(true)
      }
      is SqlPostfixClauseBlock -> {
        return context.makeAutoSpacing(true)
      }
      else -> {}
    }
    return super.decideSpacing(block1, block2)
  }

  companion object {
    private val regularCaseFirstKeywords: Set<SqlTokenType> = setOf(
      SqlTokens.SQL_CREATE,
      SqlTokens.SQL_ALTER
    )

    private val regularCaseNextKeywords: Set<SqlTokenType> = setOf(
      SqlTokens.SQL_OR,
      SqlTokens.SQL_REPLACE,
      SqlTokens.SQL_ALTER,
      SqlTokens.SQL_PROCEDURE,
      SqlTokens.SQL_FUNCTION
    )

    private val shortCaseKeywords: Set<SqlTokenType> = setOf(
      SqlTokens.SQL_PROCEDURE,
      SqlTokens.SQL_FUNCTION
    )


    /**
     * Patterns are tried in list order. CREATE followed by OR REPLACE FUNCTION is caught by the
     * first pattern as one PREFIX phrase, while a bare FUNCTION is caught by the second. The list
     * is mutable so that init can append patterns to it.
     */
    val patterns: MutableList<FlowPattern> = mutableListOf(
      SimplePattern(
        0, 1,
        matchType(regularCaseFirstKeywords),
        matchType(regularCaseNextKeywords),
        false,
        BlockRole.PREFIX
      ) { SqlPhraseBlock() },

      SingletonPattern(
        0, 1,
        matchType(shortCaseKeywords),
        BlockRole.PREFIX
      ) { SqlPhraseBlock() },

      SingletonExpandPattern(
        matchType(SqlCompositeElementTypes.SQL_PARAMETER_LIST),
        BlockRole.NOTHING
      ) { SqlParametersBlock() },

      SingletonExpandPattern(
        matchType(SqlCompositeElementTypes.SQL_RETURNS_CLAUSE),
        BlockRole.NOTHING
      ) { SqlReturnBlock() },

      RowPattern(
        null, null,
        listOf(matchType(SqlTokens.SQL_RETURN), matchType(SqlTokens.SQL_SELF)),
        BlockRole.NOTHING
      ) { SqlReturnBlock() },

      SingletonPattern(
        matchType(SqlCompositeElementTypes.SQL_LANGUAGE_CLAUSE),
        BlockRole.NOTHING
      ) { SqlLanguageClauseBlock() },

      SingletonExpandPattern(
        matchType(SqlCompositeElementTypes.SQL_DECLARE_STATEMENT),
        BlockRole.NOTHING,
        SqlRoutineBlockCompanionPatternsClosure7
      ),

      followedBy(
        matchType(SqlTokens.SQL_DECLARE),
        ElementTypeSetContinuePattern(
          setOf(
            SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION,
            SqlCommonTokens.SQL_SEMICOLON
          ),
          blockConstructor = SqlRoutineBlockCompanionPatternsClosure8
        )
      ),
      SingletonPattern(
        matchType(SqlCompositeElementTypes.SQL_BLOCK_STATEMENT),
        BlockRole.NOTHING,
        SqlRoutineBlockCompanionPatternsClosure9
      )
    )

    /**
     * One pattern is appended per declaration definition type, after the fixed patterns. Each
     * collects that definition plus following definitions and delimiters into a definitions
     * subsection.
     */
    init {
      SqlDeclarationDefinitions.DEFINITION_TYPES.forEach { dt ->
        val p1 = followedBy(
          matchType(dt),
          ElementTypeSetContinuePattern(
            SqlDeclarationDefinitions.DEFINITION_AND_DELIMITER_TYPES
          ) { SqlDefinitionsSubsectionBlock() }
        )
        patterns.add(p1)
      }
    }

  }
}
