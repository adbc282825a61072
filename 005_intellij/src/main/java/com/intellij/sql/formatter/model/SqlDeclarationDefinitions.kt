/*
 * Element-type sets that mark declaration definitions. SqlDeclarationSectionBlock uses them to
 * collect consecutive declarations into one subsection.
 */
package com.intellij.sql.formatter.model

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes

object SqlDeclarationDefinitions {
  internal val DEFINITION_TYPES: Set<IElementType> = setOf(
    SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION,
    SqlCompositeElementTypes.SQL_ALIAS_TYPE_DEFINITION,
    SqlCompositeElementTypes.SQL_TYPE_DEFINITION,
    SqlCompositeElementTypes.SQL_COLLECTION_TYPE_DEFINITION,
    SqlCompositeElementTypes.SQL_CURSOR_DEFINITION,
    SqlCompositeElementTypes.SQL_GENERIC_ELEMENT
  )

  /**
   * Adding comma and semicolon lets a run of definitions continue across the separators between
   * them.
   */
  internal val DEFINITION_AND_DELIMITER_TYPES: Set<IElementType> =
    DEFINITION_TYPES union setOf(SqlCommonTokens.SQL_COMMA, SqlCommonTokens.SQL_SEMICOLON)
}
