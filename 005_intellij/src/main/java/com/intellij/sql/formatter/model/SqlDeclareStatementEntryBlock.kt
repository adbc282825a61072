/*
 * Holds one DECLARE statement as a range whose single BODY pattern builds a
 * SqlDeclareStatementBlock. After building, it records that block and any line comment among its
 * nested blocks, and it never asks to expand.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.formatter.model.BlockRole.*
import com.intellij.sql.psi.SqlCompositeElementTypes.*

class SqlDeclareStatementEntryBlock : SqlRangeBlock() {

  override fun flowPatterns(): List<SingletonPattern> {
    return patterns
  }

  companion object {
    val patterns = listOf(
      SingletonPattern(
        matchType(SQL_DECLARE_STATEMENT),
        BODY
      ) { SqlDeclareStatementBlock() }
    )
  }

  internal var declareBlock: SqlDeclareStatementBlock? = null
  internal var commentBlock: SqlCommentBlock? = null

  override fun analyseOriginalCodeStyle() {
    // With several matches, the last declare block or line comment wins.
    for (nestedBlock in nestedBlocks) {
      if (nestedBlock is SqlDeclareStatementBlock) {
        declareBlock = nestedBlock
      } else if (nestedBlock is SqlLineCommentBlock) {
        commentBlock = nestedBlock
      }
    }
  }

  override fun userRequiresExpand(): Boolean {
    return false
  }
}
