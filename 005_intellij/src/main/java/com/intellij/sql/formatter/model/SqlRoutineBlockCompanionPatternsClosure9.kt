/*
 * Supplies a new, empty SqlBlockStatementBlock on every invocation, serving as a block factory
 * function.
 */
package com.intellij.sql.formatter.model

internal object SqlRoutineBlockCompanionPatternsClosure9 : () -> SqlBlockStatementBlock {
  override fun invoke(): SqlBlockStatementBlock = SqlBlockStatementBlock()
}
