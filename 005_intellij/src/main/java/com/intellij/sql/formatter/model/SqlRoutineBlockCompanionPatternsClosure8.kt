/*
 * Supplies a fresh, empty SqlDeclarationSectionBlock on each call, usable wherever a factory
 * function is expected.
 */
package com.intellij.sql.formatter.model

internal object SqlRoutineBlockCompanionPatternsClosure8 : () -> SqlDeclarationSectionBlock {
  override fun invoke(): SqlDeclarationSectionBlock = SqlDeclarationSectionBlock()
}
