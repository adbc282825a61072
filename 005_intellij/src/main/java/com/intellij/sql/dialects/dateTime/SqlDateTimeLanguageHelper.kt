package com.intellij.sql.dialects.dateTime

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.lang.PsiParser
import com.intellij.lexer.FlexLexer
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.util.elementType
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.dialects.dateTime.psi.SqlDtCompositeElementType
import com.intellij.sql.dialects.dateTime.psi.SqlDtReference
import com.intellij.sql.dialects.dateTime.psi.values.SqlTemporalValue
import com.intellij.sql.dialects.dateTime.psi.values.rangeInElement
import com.intellij.sql.psi.SqlCompositeElementTypes

/**
 * What a dialect knows of the date-time text in its literals: which grammar a literal's text has, its lexer and
 * parser, what its names resolve to, and which values it rejects.
 */
abstract class SqlDateTimeLanguageHelper {
  /**
   * The grammar of a literal's text, from the literal's kind (DATE, TIME, TIMESTAMP, and the ODBC escapes); null
   * for other hosts, whose text is then no date-time.
   */
  open fun getRootElementType(host: PsiLanguageInjectionHost): SqlDtCompositeElementType? =
    when (host.parent?.elementType) {
      SqlCompositeElementTypes.SQL_DATE_LITERAL, SqlCompositeElementTypes.ODBC_DATE -> SqlDtCompositeElementType.DATE
      SqlCompositeElementTypes.SQL_TIME_LITERAL, SqlCompositeElementTypes.ODBC_TIME -> SqlDtCompositeElementType.TIME
      SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL, SqlCompositeElementTypes.ODBC_TIMESTAMP -> SqlDtCompositeElementType.TIMESTAMP
      else -> null
    }

  abstract fun createLexer(host: PsiLanguageInjectionHost): FlexLexer

  abstract fun createParser(host: PsiLanguageInjectionHost): PsiParser

  /** What a name in the text (a time zone, a field name) stands for; none by default. */
  open fun resolveReference(ref: SqlDtReference): PsiElement? = null

  /** The problem of a value that [validateTemporalValue] rejects, over the value's text. */
  open fun inspectTemporalValue(temporal: SqlTemporalValue<*>, manager: InspectionManager, isOnTheFly: Boolean): ProblemDescriptor? {
    val description = validateTemporalValue(temporal) ?: return null
    return manager.createProblemDescriptor(temporal.psi, temporal.rangeInElement, description,
                                           ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly)
  }

  /** Why a value is wrong, or null: the calendar and clock fields out of their ranges. */
  open fun validateTemporalValue(temporal: SqlTemporalValue<*>): String? = when (temporal) {
    is SqlTemporalValue.Month -> validateInterval(temporal, 1, 12)
    is SqlTemporalValue.DayOfMonth -> validateInterval(temporal, 1, 31)
    is SqlTemporalValue.Hour -> validateInterval(temporal, 0, 23)
    is SqlTemporalValue.Minute -> validateInterval(temporal, 0, 59)
    is SqlTemporalValue.Second -> validateInterval(temporal, 0, 59)
    else -> null
  }

  protected fun validateInterval(temporal: SqlTemporalValue<Int>, min: Int, max: Int): String? {
    val value = temporal.value ?: return null
    return if (value in min..max) null else SqlBundle.message("inspection.message.value.out.of.range", temporal.name ?: "", min, max)
  }
}

/** The dialect's date-time helper; fails for a dialect that has none. */
fun SqlLanguageDialectEx.getDateTimeHelperOrFail(): SqlDateTimeLanguageHelper =
  dateTimeHelper ?: throw IllegalStateException("$displayName has no date-time language")
