/*
 * Defines the composite node types of the date-time language, with one shared instance per kind.
 * Each type carries the factory that turns its AST node into a PSI element.
 */
package com.intellij.sql.dialects.dateTime.psi

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.dateTime.SqlDtLanguage
import com.intellij.sql.dialects.dateTime.psi.impl.SqlDtReferenceElementImpl
import com.intellij.sql.dialects.dateTime.psi.impl.SqlDtTemporalElementImpl
import org.jetbrains.annotations.NonNls

/**
 * The constructor is private, so the companion's values are the only instances. psiFactory
 * defaults to SqlDtTemporalElementImpl unless a type passes its own.
 */
class SqlDtCompositeElementType private constructor(@NonNls debugName: String,
                                                    val psiFactory: (node: ASTNode) -> SqlDtElement = ::SqlDtTemporalElementImpl)
  : IElementType(debugName, SqlDtLanguage) {

  /**
   * IElementType does not override equals, so node types are compared by identity. Parsers and PSI
   * code must therefore use these exact instances rather than create new ones with the same debug
   * name.
   */
  companion object {
    val DATE: SqlDtCompositeElementType = SqlDtCompositeElementType("DATE")
    val TIME: SqlDtCompositeElementType = SqlDtCompositeElementType("TIME")
    val DURATION: SqlDtCompositeElementType = SqlDtCompositeElementType("DURATION")
    val TIMESTAMP: SqlDtCompositeElementType = SqlDtCompositeElementType("TIMESTAMP")

    val CONCATENATED_VALUE: SqlDtCompositeElementType = SqlDtCompositeElementType("CONCATENATED_VALUE")

    val TIME_ZONE: SqlDtCompositeElementType = SqlDtCompositeElementType("TIME_ZONE")

    val YEAR: SqlDtCompositeElementType = SqlDtCompositeElementType("YEAR")
    val MONTH: SqlDtCompositeElementType = SqlDtCompositeElementType("MONTH")
    val DAY_OF_MONTH: SqlDtCompositeElementType = SqlDtCompositeElementType("DAY_OF_MONTH")
    val DAY_OF_TIME: SqlDtCompositeElementType = SqlDtCompositeElementType("DAY_OF_TIME")
    val HOUR: SqlDtCompositeElementType = SqlDtCompositeElementType("HOUR")
    val MINUTE: SqlDtCompositeElementType = SqlDtCompositeElementType("MINUTE")
    val SECOND: SqlDtCompositeElementType = SqlDtCompositeElementType("SECOND")
    val SECOND_FRACTION: SqlDtCompositeElementType = SqlDtCompositeElementType("SECOND_FRACTION")

    /**
     * REFERENCE is the only type that passes its own factory, so its nodes become
     * SqlDtReferenceElementImpl instead of the temporal default.
     */
    val REFERENCE: SqlDtCompositeElementType = SqlDtCompositeElementType("REFERENCE",
                                                                          ::SqlDtReferenceElementImpl)
  }
}
