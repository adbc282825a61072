/*
 * Builds a new SqlQueryBlock.SetAssignment on each call, holding no state between invocations.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSetSectionCompanionPatternsClosure2 : () -> SqlQueryBlock.SetAssignment{
  override fun invoke(): SqlQueryBlock.SetAssignment {
    return SqlQueryBlock.SetAssignment()
  }
}
