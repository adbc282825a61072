/*
 * Supplies a fresh, empty SqlDeclarationSectionBlock each time it is invoked, for use as a block
 * factory.
 */
package com.intellij.sql.formatter.model

internal object SqlRoutineBlockCompanionPatternsClosure7 : () -> SqlDeclarationSectionBlock {
  override fun invoke(): SqlDeclarationSectionBlock = SqlDeclarationSectionBlock()
}
