/*
 * Describes SQL PSI elements as stable dataflow variables. Factory methods resolve an element's
 * DasType and choose a table or scalar subclass. The DfType combines that type with the element's
 * dialect and nullability.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue
import com.intellij.codeInspection.dataFlow.value.VariableDescriptor
import com.intellij.database.model.DasNamed
import com.intellij.database.model.DasTypedObject
import com.intellij.database.types.DasBuiltinType
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeReference
import com.intellij.psi.PsiElement
import com.intellij.sql.inspections.dataflow.types.typedObject
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.sqlDialect

abstract class SqlVariableDescriptor(
  private val element: PsiElement,
  private val _dasType: DasType?
) : VariableDescriptor {

  companion object {
    @JvmStatic
    private fun getDasType(element: PsiElement): DasType {
      // Expressions and typed objects report their own type; other elements are resolved through
      // the dialect's type system with null context arguments.
      val dialect = element.sqlDialect
      return when (element) {
        is SqlExpression -> element.dasType
        is DasTypedObject -> element.dasType
        else -> dialect.typeSystem.getDasType(null, element, null)
      }
    }

    @JvmStatic
    fun createVariableDescriptor(target: PsiElement, dasType: DasType): SqlVariableDescriptor? {
      // Returns null for types that are neither table, builtin nor reference, and such elements
      // get no descriptor.
      return when (dasType) {
        is SqlTableType -> SqlTableDescriptor(target, dasType)
        is DasBuiltinType<*>, is DasTypeReference -> SqlScalarDescriptor(target, dasType)
        else -> null
      }
    }

    @JvmStatic
    fun createVariableDescriptor(target: PsiElement): SqlVariableDescriptor? {
      return createVariableDescriptor(target, getDasType(target))
    }
  }

  override fun isStable() = true

  override fun getDfType(qualifier: DfaVariableValue?): DfType {
    // The qualifier is ignored, so every occurrence shares one type built from the element alone.
    return typedObject(getDasType(), element.sqlDialect, SqlDfaNullability.getElementNullability(element))
  }

  override fun getPsiElement() = element

  /**
   * A type passed to the constructor takes precedence; otherwise the type is resolved from the
   * element on every call, with nothing cached.
   */
  open fun getDasType(): DasType = _dasType ?: getDasType(element)

  /**
   * Equality needs the same concrete class and element, and ignores the type, so a table and a
   * scalar descriptor for one element are never equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    val descriptor = other as SqlVariableDescriptor
    return element == descriptor.element
  }

  override fun toString() = if (element is DasNamed) element.name else getDasType().toString()

  override fun hashCode() = element.hashCode()
}
