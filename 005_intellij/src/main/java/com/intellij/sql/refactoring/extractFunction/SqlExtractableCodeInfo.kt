/*
 * Analyses an SQL expression chosen for extraction into a new routine and works out which of its
 * references must become routine parameters. The constructor first tags each reference that
 * resolves to a named definition, then puts a copy of the expression into a detached fragment
 * whose context is the container. It walks that copy, and any reference that is no longer served
 * by its old definition becomes a parameter. Repeated uses of one qualified definition share a
 * single parameter. Each copied reference is tagged with its parameter, and the parameters keep
 * the order in which they first occur.
 */
package com.intellij.sql.refactoring.extractFunction

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.ObjectKind
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiNamedElement
import com.intellij.sql.SqlNamesGenerator
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlPsiFacade
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSetOperatorExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression
import com.intellij.sql.psi.impl.sqlDialect
import com.intellij.sql.slicer.findParameterDefinition

class SqlExtractableCodeInfo(
  val originalExpression: SqlExpression,
  val container: SqlElement,
) {
  val project: Project = container.project
  val dialect: SqlLanguageDialectEx = container.sqlDialect
  val parameterInfos: Collection<SqlExtractableParameterInfo>
  val virtualExpression: SqlExpression

  init {
    // The tags are copyable so that they survive the copy made by replace below; a reference with
    // no named definition gets no tag and never becomes a parameter.
    originalExpression.processReferences { ref ->
      val definition = ref.resolve() as? PsiNamedElement
      if (definition == null || definition.name == null) return@processReferences
      ref.putCopyableUserData(REF_INFO, RefInfo(definition, ref, ref.dasType))
    }

    val parameterInfos = LinkedHashMap<Any, SqlExtractableParameterInfo>()
    val usedNames = HashSet<String>()

    val factory = SqlPsiFacade.getInstance(project)
    // The text "1" only gives a first child to swap out, and setting the context makes resolution
    // in the copy start from the container.
    val fragment = factory.createExpressionFragment(dialect, null, null, "1", false, false)
    fragment.context = container
    virtualExpression = fragment.firstChild.replace(originalExpression) as SqlExpression

    virtualExpression.processReferences { ref ->
      val refInfo = ref.getCopyableUserData(REF_INFO) ?: return@processReferences
      // Clearing the tag leaves PARAM_OCCURRENCE as the only mark on a copied reference.
      ref.putCopyableUserData(REF_INFO, null)
      val name = refInfo.definition.name ?: return@processReferences
      val paramName = SqlNamesGenerator.suggestUniqueName(name, usedNames)

      // For queries, or references to anything but a column, a copy that still resolves to the
      // same definition needs no parameter; column references in other expressions skip this
      // check.
      if (isQuery || ref.referenceElementType.targetKind != ObjectKind.COLUMN) {
        val resolved = ref.resolve()
        if (resolved == refInfo.definition) return@processReferences
      }

      // A null key drops the reference without a parameter.
      val key = computeParameterKey(refInfo.originalExpression) ?: return@processReferences
      val direction = detectArgumentDirection(refInfo.originalExpression)
      // The first occurrence fixes the name, type and direction, so two uses of the same column
      // share one parameter.
      val paramInfo = parameterInfos.getOrPut(key) {
        SqlOriginalParameterInfo(paramName, refInfo.definition, refInfo.originalExpression, refInfo.dasType, direction)
      }
      ref.putCopyableUserData(PARAM_OCCURRENCE, paramInfo)
      usedNames += paramName
    }

    this.parameterInfos = parameterInfos.values.toList()
  }

  /**
   * Only a reference that sits directly in a named parameter value or an expression list consults
   * its parameter definition; anything else, or a missing definition, gives IN.
   */
  private fun detectArgumentDirection(ref: SqlExpression): ArgumentDirection {
    if (ref !is SqlReferenceExpression) return ArgumentDirection.IN
    val parent = ref.parent
    if (parent !is SqlNamedParameterValueExpression && parent !is SqlExpressionList) return ArgumentDirection.IN
    return findParameterDefinition(ref)?.argumentDirection ?: ArgumentDirection.IN
  }

  private fun computeParameterKey(ref: SqlReferenceExpression): Any? {
    val qualifier = ref.qualifierExpression
    // A complex qualifier makes the reference itself the key, so each such occurrence gets its own
    // parameter.
    if (qualifier != null && qualifier !is SqlReferenceExpression) return ref // complex qualifiers, don't try to be smart

    val qualifiedDefinitions = SqlImplUtil.resolveQualified(ref)
    return qualifiedDefinitions.firstOrNull()
  }

  val isTableFunction: Boolean
    get() = originalExpression.dasType is SqlTableType

  val isQuery: Boolean
    get() = originalExpression is SqlQueryExpression ||
            originalExpression is SqlSetOperatorExpression
}
