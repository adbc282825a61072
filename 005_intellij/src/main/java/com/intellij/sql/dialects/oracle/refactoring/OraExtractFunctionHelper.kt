/*
 * Oracle rules for the SQL extract-function refactoring: no parentheses for an empty parameter
 * list, "return" before the result type, and each parameter emitted as name, direction keyword,
 * then type.
 */
package com.intellij.sql.dialects.oracle.refactoring

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.DdlBuilder
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper
import com.intellij.sql.refactoring.extractFunction.SqlExtractableParameterInfo

object OraExtractFunctionHelper : SqlExtractFunctionHelper() {
  override val parenthesizeEmptyParameterList get() = false

  override val returnTypeKeyword get() = "return"

  override fun generateParameter(builder: DdlBuilder, param: SqlExtractableParameterInfo) {
    builder.identifier(param.name, ObjectKind.VARIABLE)
    // IN and any other direction add no keyword, so output reads like "p number" versus "p in out
    // number".
    builder.keyword(when (param.direction) {
                      ArgumentDirection.OUT -> " out"
                      ArgumentDirection.INOUT -> " in out"
                      else -> ""
                    })
    builder.space()
    builder.type(param.dasType.toDataType())
  }
}
