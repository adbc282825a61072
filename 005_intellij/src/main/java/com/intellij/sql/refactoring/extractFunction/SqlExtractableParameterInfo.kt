/*
 * Describes one parameter of the extracted routine: its name, the definition and expression it
 * replaces, its type and its direction, plus the root info it derives from.
 */
package com.intellij.sql.refactoring.extractFunction

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.types.DasType
import com.intellij.psi.PsiNamedElement
import com.intellij.sql.psi.SqlReferenceExpression

interface SqlExtractableParameterInfo {
  val original: SqlExtractableParameterInfo
  val name: String
  val target: PsiNamedElement
  val originalExpression: SqlReferenceExpression
  val dasType: DasType

  val direction: ArgumentDirection
}
