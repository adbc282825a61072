/*
 * Holds a parameter's values as found during analysis; it is its own root, so renamed copies lead
 * back here.
 */
package com.intellij.sql.refactoring.extractFunction

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.types.DasType
import com.intellij.psi.PsiNamedElement
import com.intellij.sql.psi.SqlReferenceExpression

internal class SqlOriginalParameterInfo(
  override val name: String,
  override val target: PsiNamedElement,
  override val originalExpression: SqlReferenceExpression,
  override val dasType: DasType,
  override val direction: ArgumentDirection,
) : SqlExtractableParameterInfo {
  /**
   * Returning itself ends the chain of original links.
   */
  override val original: SqlOriginalParameterInfo
    get() = this
}
