/*
 * Wraps another extractable parameter under a new name and forwards every other property to the
 * wrapped instance.
 */
package com.intellij.sql.refactoring.extractFunction

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.types.DasType
import com.intellij.psi.PsiNamedElement
import com.intellij.sql.psi.SqlReferenceExpression

internal class SqlDelegatingParameterInfo(
  private val info: SqlExtractableParameterInfo,
  override val name: String,
) : SqlExtractableParameterInfo {
  /**
   * original is taken from the wrapped info, so renaming a parameter keeps its link to the same
   * original.
   */
  override val original: SqlExtractableParameterInfo
    get() = info.original

  override val target: PsiNamedElement
    get() = info.target

  override val originalExpression: SqlReferenceExpression
    get() = info.originalExpression

  override val dasType: DasType
    get() = info.dasType

  override val direction: ArgumentDirection
    get() = info.direction
}
