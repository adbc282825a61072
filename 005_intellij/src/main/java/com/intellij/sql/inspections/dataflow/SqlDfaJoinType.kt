/*
 * Maps a join keyword token to a join kind.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens

enum class SqlDfaJoinType {
  INNER, LEFT, RIGHT, FULL, NATURAL, CROSS;

  companion object {
    @JvmStatic
    fun fromToken(token: IElementType?): SqlDfaJoinType? = when (token) {
      SqlCommonKeywords.SQL_INNER, SqlCommonKeywords.SQL_JOIN -> INNER
      SqlCommonKeywords.SQL_LEFT -> LEFT
      SqlCommonKeywords.SQL_RIGHT -> RIGHT
      SqlCommonKeywords.SQL_FULL -> FULL
      SqlCommonKeywords.SQL_NATURAL -> NATURAL
      SqlCommonKeywords.SQL_CROSS, SqlCommonTokens.SQL_COMMA -> CROSS
      else -> null
    }
  }
}
