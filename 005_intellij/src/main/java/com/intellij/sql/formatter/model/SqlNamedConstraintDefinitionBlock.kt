/*
 * Makes a constraint definition at level 1 from a fixed list of flow patterns. A constraint
 * reference becomes an alias. PRIMARY, UNIQUE, FOREIGN or CHECK each start a body block. ON
 * followed by a cascade word forms a detail block in the AMENDMENT role. Counting a BODY role also
 * sets hasLevel2, so a definition gets that flag as soon as any body block is counted.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokenType

class SqlNamedConstraintDefinitionBlock : SqlConstraintElementBlock() {
  override fun getConstraintLevel(): Int = 1

  override fun flowPatterns(): List<FlowPattern> = patterns

  /**
   * Keeps the inherited counting for every role and also records when a BODY was seen.
   */
  override fun countRole(role: BlockRole) {
    super.countRole(role)
    if (role === BlockRole.BODY) {
      hasLevel2 = true
    }
  }

  private companion object {
    /**
     * Words accepted right after ON in the last pattern, so both ON DELETE and ON UPDATE match it.
     */
    val cascadeRuleWords: Set<SqlTokenType> = setOf(
      SqlCommonKeywords.SQL_INSERT,
      SqlCommonKeywords.SQL_UPDATE,
      SqlCommonKeywords.SQL_DELETE,
      SqlCommonKeywords.SQL_CASCADE,
      SqlCommonKeywords.SQL_RESTRICT,
      SqlCommonKeywords.SQL_SET,
      SqlCommonKeywords.SQL_DEFAULT
    )

    /**
     * The four keyword patterns differ only in their first keyword, and each builds a
     * SqlConstraintDefinitionBlock in the BODY role with empty token sets.
     */
    val patterns: List<FlowPattern> = listOf(
      SingletonPattern(
        matchType(SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE),
        BlockRole.ALIAS1,
        ::SqlAliasBlock
      ),
      followedBy(
        matchType(SqlCommonKeywords.SQL_PRIMARY),
        EndExcElementContinuePattern(setOf(), setOf(), BlockRole.BODY, ::SqlConstraintDefinitionBlock)
      ),
      followedBy(
        matchType(SqlCommonKeywords.SQL_UNIQUE),
        EndExcElementContinuePattern(setOf(), setOf(), BlockRole.BODY, ::SqlConstraintDefinitionBlock)
      ),
      followedBy(
        matchType(SqlCommonKeywords.SQL_FOREIGN),
        EndExcElementContinuePattern(setOf(), setOf(), BlockRole.BODY, ::SqlConstraintDefinitionBlock)
      ),
      followedBy(
        matchType(SqlCommonKeywords.SQL_CHECK),
        EndExcElementContinuePattern(setOf(), setOf(), BlockRole.BODY, ::SqlConstraintDefinitionBlock)
      ),
      SimplePattern(
        2, 2,
        matchType(SqlCommonKeywords.SQL_ON),
        matchType(cascadeRuleWords),
        false,
        BlockRole.AMENDMENT,
        ::SqlConstraintDetailBlock
      )
    )
  }
}
