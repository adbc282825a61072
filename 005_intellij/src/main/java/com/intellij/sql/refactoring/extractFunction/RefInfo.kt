/*
 * Pairs a reference expression with its definition element and its database type for function
 * extraction.
 */
package com.intellij.sql.refactoring.extractFunction

import com.intellij.database.types.DasType
import com.intellij.psi.PsiNamedElement
import com.intellij.sql.psi.SqlReferenceExpression

internal class RefInfo(val definition: PsiNamedElement, val originalExpression: SqlReferenceExpression, val dasType: DasType)
