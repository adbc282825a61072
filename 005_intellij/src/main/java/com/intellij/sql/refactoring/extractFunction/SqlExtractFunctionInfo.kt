/*
 * Holds the chosen name and parameters of an extracted function and lazily builds the expression
 * that becomes its body. substitutedExpression takes codeInfo.virtualExpression and swaps each
 * reference tagged with PARAM_OCCURRENCE for that parameter's name, scripted for the target
 * database. parameterMap links the parameter info stored on the tags to the matching entry in
 * parameters.
 */
package com.intellij.sql.refactoring.extractFunction

import com.intellij.database.script.generator.NamingServices.getNamingService
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.SqlPsiMiscUtil

class SqlExtractFunctionInfo(
  val codeInfo: SqlExtractableCodeInfo,
  val name: String,
  val parameters: Collection<SqlExtractableParameterInfo>
) {
  /**
   * Keyed by each parameter's original, so a reference tagged with the original info finds the
   * current parameter entry.
   */
  private val parameterMap: Map<SqlExtractableParameterInfo, SqlExtractableParameterInfo> by lazy {
    parameters.associateBy { it.original }
  }

  val substitutedExpression: SqlExpression by lazy {
    val expression = codeInfo.virtualExpression
    // A bare reference is returned as its replacement directly, because replacing the root in
    // place would leave the expression variable pointing at the old element.
    if (expression is SqlReferenceExpression) {
      getReplacement(expression)?.let { return@lazy it }
    }

    // Replacements are collected first and applied afterwards, so the tree is not changed while
    // processReferences walks it.
    val replacementMap = LinkedHashMap<PsiElement, PsiElement>()
    expression.processReferences { ref ->
      getReplacement(ref)?.let {
        replacementMap[ref] = it
      }
    }

    for ((ref, replacement) in replacementMap) {
      ref.replace(replacement)
    }

    expression
  }

  // A reference marked as a parameter occurrence is replaced by the parameter's scripted name.
  private fun getReplacement(ref: SqlReferenceExpression): SqlExpression? {
    val origParam = ref.getCopyableUserData(PARAM_OCCURRENCE) ?: return null
    // Falls back to the tagged info itself when no parameter in parameters has it as its original.
    val param = parameterMap[origParam] ?: origParam

    val context = SqlPsiMiscUtil.settings(ref).quotesPriority

    val dbms = SqlImplUtil.getDbms(codeInfo.originalExpression)
    val name = getNamingService(dbms).catToScript(param.name, param.originalExpression.kind, true, context)

    val replacement = SqlPsiElementFactory.createExpressionFromText(name, codeInfo.dialect, codeInfo.project, null)
    return replacement
  }
}
