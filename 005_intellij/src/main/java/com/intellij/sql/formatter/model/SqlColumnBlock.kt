package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.firstLeaf
import com.intellij.sql.psi.SqlCommonKeywords.SQL_AS
import com.intellij.sql.psi.SqlCommonKeywords.SQL_CONSTRAINT
import com.intellij.sql.psi.SqlCompositeElementType
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IDENTIFIER
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_ELEMENT
import com.intellij.sql.psi.impl.SqlTypeElementBase

class SqlColumnBlock : SqlRangeBlock() {

  /**
   * Each flag becomes true once a child constraint of that level is seen and is never reset here.
   */
  private var hasConstraintLevel1 = false
  private var hasConstraintLevel2 = false
  private var hasConstraintLevel3 = false

  /**
   * Only SqlConstraintElementBlock children count; a level outside 1 to 3 matches no branch and is
   * ignored.
   */
  override fun considerBlock(block: SqlBlock) {
    if(block is SqlConstraintElementBlock) {
      when(block.getConstraintLevel()) {
        1 -> hasConstraintLevel1 = true
        2 -> hasConstraintLevel2 = true
        3 -> hasConstraintLevel3 = true
      }
    }
  }

  override fun flowPatterns(): List<FlowPattern> = patterns

  /**
   * Constraint wraps are set up only when at least one level that is present also has its wrap
   * setting on.
   */
  override fun configureFormattingAttributes() {
    if(toWrap) {
      configureConstraintsWraps(this)
    }
  }

  /**
   * Uses the same condition as the wrap setup, so a column with wrapped constraints is also
   * reported as needing expansion.
   */
  override fun userRequiresExpand(): Boolean {
    return toWrap
  }

  /**
   * A level wraps only if it both occurs and is enabled; for example, level 2 present but
   * CONSTRAINT_WRAP_2 off gives false.
   */
  private inline val toWrap1: Boolean get() = hasConstraintLevel1 && context.sql.CONSTRAINT_WRAP_1
  private inline val toWrap2: Boolean get() = hasConstraintLevel2 && context.sql.CONSTRAINT_WRAP_2
  private inline val toWrap3: Boolean get() = hasConstraintLevel3 && context.sql.CONSTRAINT_WRAP_3
  private inline val toWrap: Boolean get() = toWrap1 || toWrap2 || toWrap3

  private companion object {
    val identifierElements: Set<SqlCompositeElementType> = setOf(SQL_IDENTIFIER, SQL_COLUMN_SHORT_REFERENCE)

    /**
     * Mixes a keyword type with composite constraint types, which is why it is typed as
     * IElementType.
     */
    val nextAfterTypeElements: Set<IElementType> = setOf(SQL_CONSTRAINT, SQL_DEFAULT_CONSTRAINT_DEFINITION, SQL_NULLABLE_CONSTRAINT_DEFINITION, SQL_NOT_NULL_CONSTRAINT_DEFINITION)

    @JvmStatic
    private fun nodeIsType(node: ASTNode): Boolean {
      val type = node.elementType
      return type in SQL_TYPE_ELEMENT || type in SQL_TABLE_TYPE_ELEMENT
    }

    val patterns: List<FlowPattern> = listOf(
      SingletonPattern(0, 1, matchType(identifierElements), BlockRole.ALIAS1) { SqlIdentifierBlock() },
      SingletonPattern(1, 1, matchType(SQL_AS)) { SqlAS() },
      SingletonPattern(1, 2, matchNodeClass(SqlTypeElementBase::class.java), BlockRole.TYPE) { SqlSimpleTypeBlock() },
      SingletonPattern(1, 2, matchWhen("Node is a Type") { nodeIsType(it) }, BlockRole.TYPE) { SqlSimpleTypeBlock() },
      SingletonPattern(1, 2, matchType(SQL_COLUMN_GENERATED_CLAUSE), BlockRole.TYPE) { SqlGeneratedColumnDefinitionClauseBlock() },
      EpsilonPattern(1, 2, matchType(nextAfterTypeElements)),
      SingletonPattern(2, 2, matchTypeWhen(SQL_DEFAULT_CONSTRAINT_DEFINITION, "Named Default") { it.firstLeaf().elementType == SQL_CONSTRAINT }, BlockRole.AMENDMENT) { SqlNamedConstraintDefinitionBlock() },
      SingletonPattern(2, 2, matchType(SQL_DEFAULT_CONSTRAINT_DEFINITION), BlockRole.AMENDMENT) { SqlColumnDefaultBlock() },
      SingletonPattern(2, 2, matchTypeWhen(SQL_NOT_NULL_CONSTRAINT_DEFINITION, "Constraint Name") { nodeStartsWithConstraint(it) }, BlockRole.AMENDMENT) { SqlNamedConstraintDefinitionBlock() },
      SingletonPattern(2, 2, matchTypeWhen(SQL_NULLABLE_CONSTRAINT_DEFINITION, "Constraint Name") { nodeStartsWithConstraint(it) },  BlockRole.AMENDMENT) { SqlNamedConstraintDefinitionBlock() },
      SingletonPattern(2, 2, matchType(SQL_NOT_NULL_CONSTRAINT_DEFINITION, SQL_NULLABLE_CONSTRAINT_DEFINITION), BlockRole.AMENDMENT) { SqlColumnNullabilityBlock() }
    )

    @JvmStatic
    private fun nodeStartsWithConstraint(node: ASTNode): Boolean = node.firstLeaf().elementType == SQL_CONSTRAINT
  }
}
