/*
 * Shared helpers for extracting a routine. They include the user-data keys that tag references
 * during analysis, a reference walker and a renaming copy of parameter info. Conflict checking
 * builds the new routine's name, parses an empty call to it in the container's context, and
 * reports resolved routines whose argument types match the new parameters.
 */
@file:JvmName("SqlExtractableCodeInfoKt")

package com.intellij.sql.refactoring.extractFunction

import com.intellij.database.model.ModelUtil
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiRecursiveElementWalkingVisitor
import com.intellij.psi.ResolveResult
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.util.containers.MultiMap

internal val REF_INFO: Key<RefInfo> = Key.create("REF_INFO")
internal val PARAM_OCCURRENCE: Key<SqlExtractableParameterInfo> = Key.create("PARAM_OCCURRENCE")

/**
 * The copy passes original rather than this, so a renamed info points back to the root info.
 */
internal fun SqlExtractableParameterInfo.copy(name: String): SqlExtractableParameterInfo = SqlDelegatingParameterInfo(original, name)

internal fun SqlExpression.processReferences(action: (SqlReferenceExpression) -> Unit) {
  accept(
    object : PsiRecursiveElementWalkingVisitor() {
      override fun visitElement(element: PsiElement) {
        // Recursion stops at a reference, so references nested inside it, such as its qualifier,
        // are not visited separately.
        if (element is SqlReferenceExpression) action(element)
        else super.visitElement(element)
      }
    })
}

fun SqlExtractFunctionInfo.analyzeConflicts(): MultiMap<PsiElement, String> {
  val result = MultiMap<PsiElement, String>()

  val routine = createBuilder().identifier(name, ObjectKind.ROUTINE).statement
  // Parsing with the container as context makes the call's name resolve where the new routine
  // would live.
  val virtualCall = SqlPsiElementFactory.createExpressionFromText("$routine()", codeInfo.dialect, codeInfo.container) as SqlFunctionCallExpression
  val types = parameters.map { it.dasType }

  val reference = virtualCall.nameElement
  val resolveCandidates = reference?.multiResolve(true) ?: ResolveResult.EMPTY_ARRAY
  for (candidate in resolveCandidates) {
    if (!candidate.isValidResult) continue
    val element = candidate.element
    val routineCandidate = SqlImplUtil.unwrapPsiToObject(element) ?: element
    if (routineCandidate !is DasRoutine) continue
    val typesCandidate = routineCandidate.arguments.map { it.dasType }
    // Lists must match in count and order: parameters (int) conflict with f(int) but not with
    // f(int, int).
    if (types == typesCandidate) {
      result.putValue(element, "New function might conflict with " + ModelUtil.calculateRoutineIdentityByType(routineCandidate.name, typesCandidate, null))
    }
  }

  return result
}

fun SqlExtractFunctionInfo.createBuilder(): DdlBuilder {
  val dialect = codeInfo.dialect
  return DdlBuilder()
    .configureBuilder(codeInfo.project, dialect)
    .withDialect(dialect.databaseDialect)
    .suppressQuoteIdentifiers(true)
}
