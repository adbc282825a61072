/*
 * Adjusts name quoting for T-SQL: brackets and double quotes both count as quote characters, and
 * '@'-prefixed variable or argument names skip quoting.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.Casing
import java.util.regex.Pattern

abstract class TsqlNamingServiceBase(dbms: Dbms, pattern: Pattern, casing: Casing) : AbstractNamingService(dbms, pattern, casing) {
  override val openingQuotes: String get() = "[\""
  override val closingQuotes: String get() = "]\""

  override fun enquote(scrName: String, kind: ObjectKind?, openingQuotes: String?): String {
    // So @count stays @count; a VARIABLE name without '@', or any other kind, goes through the
    // base quoting.
    return if ((kind == ObjectKind.VARIABLE || kind == ObjectKind.ARGUMENT) && scrName.startsWith('@')) scrName else super.enquote(scrName, kind, openingQuotes)
  }
}
