/*
 * Singleton factory that returns a new SqlPostfixClauseBlock on every call.
 */
package com.intellij.sql.formatter.model

internal object SqlCreateTableBlockCompanionPatternsClosure9 : () -> SqlPostfixClauseBlock {
  override fun invoke(): SqlPostfixClauseBlock = SqlPostfixClauseBlock()
}
