/*
 * Supports PostgreSQL date/time literals written as strings inside type casts. getRootElementType
 * decides from the cast's target type whether the string is treated as a DATE, TIME or TIMESTAMP,
 * or not at all. createLexer and createParser then split the text into delimiters, numbers,
 * identifier references and bad characters. resolveReference maps each identifier either to a time
 * zone from the attached data sources or to a special word from builtinMap.
 */
package com.intellij.sql.dialects.postgres

import com.intellij.database.dialects.postgresbase.model.PgBaseModel
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.getCategory
import com.intellij.database.types.unwrap
import com.intellij.lang.PsiParser
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper
import com.intellij.sql.dialects.dateTime.SqlDtToken
import com.intellij.sql.dialects.dateTime.psi.SqlDtCompositeElementType
import com.intellij.sql.dialects.dateTime.psi.SqlDtReference
import com.intellij.sql.dialects.dateTime.psi.getHost
import com.intellij.sql.dialects.dateTime.psi.parser
import com.intellij.sql.dialects.postgres.PgDateTimeLanguageHelper.Builtin.*
import com.intellij.sql.dialects.postgres.psi.PgFakeBuiltinTemporalField
import com.intellij.sql.dialects.postgres.psi.PgFakeTimeZoneDefinition
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlTypeCastExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.util.containers.JBIterable

object PgDateTimeLanguageHelper : SqlDateTimeLanguageHelper() {
  /**
   * description holds readable text such as "-∞" or "today's midnight"; ISO_TIME and IGNORED carry
   * null.
   */
  enum class Builtin(val description: String?) {
    NEGATIVE_INFINITY("-\u221e"),
    POSITIVE_INFINITY("+\u221e"),
    EPOCH("epoch"),
    MIDNIGTH("midnight"),
    NOW("now"),
    YESTERDAY("yesterday's midnight"),
    TODAY("today's midnight"),
    TOMORROW("tomorrow's midnight"),
    BC("BC"),
    AD("AD"),
    AM("AM"),
    PM("PM"),
    DST("daylight saving time"),
    JANUARY("january"),
    FEBRUARY("february"),
    MARCH("march"),
    APRIL("april"),
    MAY("may"),
    JUNE("june"),
    JULY("july"),
    AUGUST("august"),
    SEPTEMBER("september"),
    OCTOBER("october"),
    NOVEMBER("november"),
    DECEMBER("december"),
    MONDAY("monday"),
    TUESDAY("tuesday"),
    WEDNESDAY("wednesday"),
    THURSDAY("thursday"),
    FRIDAY("friday"),
    SATURDAY("saturday"),
    SUNDAY("sunday"),
    YEAR_UNIT("year"),
    MONTH_UNIT("month"),
    DAY_UNIT("day"),
    JULIAN_DAY_UNIT("julian day"),
    HOUR_UNIT("hour"),
    MINUTE_UNIT("minute"),
    SECOND_UNIT("second"),
    ISO_TIME(null),
    IGNORED(null)
  }

  /**
   * Keys are lowercase because resolveReference lowercases identifier text before lookup; several
   * spellings share one value, e.g. "sep", "sept" and "september" all give SEPTEMBER, and
   * "allballs" gives MIDNIGTH.
   */
  private val builtinMap: Map<String, Builtin> = mapOf(
    "-infinity" to NEGATIVE_INFINITY,
    "infinity" to POSITIVE_INFINITY,
    "allballs" to MIDNIGTH,
    "epoch" to EPOCH,
    "now" to NOW,
    "yesterday" to YESTERDAY,
    "today" to TODAY,
    "tomorrow" to TOMORROW,

    "bc" to BC,
    "ad" to AD,
    "am" to AM,
    "pm" to PM,
    "dst" to DST,

    "jan" to JANUARY,
    "january" to JANUARY,
    "feb" to FEBRUARY,
    "february" to FEBRUARY,
    "mar" to MARCH,
    "march" to MARCH,
    "apr" to APRIL,
    "april" to APRIL,
    "may" to MAY,
    "jun" to JUNE,
    "june" to JUNE,
    "jul" to JULY,
    "july" to JULY,
    "aug" to AUGUST,
    "august" to AUGUST,
    "sep" to SEPTEMBER,
    "sept" to SEPTEMBER,
    "september" to SEPTEMBER,
    "oct" to OCTOBER,
    "october" to OCTOBER,
    "nov" to NOVEMBER,
    "november" to NOVEMBER,
    "dec" to DECEMBER,
    "december" to DECEMBER,

    "mon" to MONDAY,
    "monday" to MONDAY,
    "tue" to TUESDAY,
    "tues" to TUESDAY,
    "tuesday" to TUESDAY,
    "wed" to WEDNESDAY,
    "weds" to WEDNESDAY,
    "wednesday" to WEDNESDAY,
    "thu" to THURSDAY,
    "thur" to THURSDAY,
    "thurs" to THURSDAY,
    "thursday" to THURSDAY,
    "fri" to FRIDAY,
    "friday" to FRIDAY,
    "sat" to SATURDAY,
    "saturday" to SATURDAY,
    "sun" to SUNDAY,
    "sunday" to SUNDAY,
    "y" to YEAR_UNIT,
    "m" to MONTH_UNIT,
    "j" to JULIAN_DAY_UNIT,
    "jd" to JULIAN_DAY_UNIT,
    "julian" to JULIAN_DAY_UNIT,
    "d" to DAY_UNIT,
    "h" to HOUR_UNIT,
    "mm" to MINUTE_UNIT,
    "s" to SECOND_UNIT,
    "at" to IGNORED,
    "on" to IGNORED,
    "t" to ISO_TIME
  )

  /**
   * Only a string whose direct parent is a type cast qualifies; the target type is unwrapped
   * before its category is read, so both TIMESTAMP and DATE_TIME categories get the TIMESTAMP
   * root, while an unknown or non-temporal type returns null.
   */
  override fun getRootElementType(host: PsiLanguageInjectionHost): SqlDtCompositeElementType? {
    val cast = host.parent as? SqlTypeCastExpression ?: return null
    val dasType = cast.typeElement?.dasType?.let { unwrap(it) }
    return when (dasType?.let { getCategory(it) }) {
      DasTypeCategory.DATE -> SqlDtCompositeElementType.DATE
      DasTypeCategory.TIME -> SqlDtCompositeElementType.TIME
      DasTypeCategory.TIMESTAMP, DasTypeCategory.DATE_TIME -> SqlDtCompositeElementType.TIMESTAMP
      else -> null
    }
  }

  /**
   * A new lexer for each host; nothing from the host is passed in.
   */
  override fun createLexer(host: PsiLanguageInjectionHost): _PgDtLexer {
    return _PgDtLexer()
  }

  /**
   * Separator tokens the parser accepts interchangeably between numbers and words.
   */
  private val DELIMITERS = TokenSet.create(
    SqlDtToken.COLON,
    SqlDtToken.DOT,
    SqlDtToken.MINUS,
    SqlDtToken.PLUS,
    SqlDtToken.SLASH,
    SqlDtToken.UNDERSCORE,
    SqlDtToken.GENERIC_DELIMITER
  )
  /**
   * Repeatedly takes the first of these that matches: a delimiter, a number, an identifier wrapped
   * as a REFERENCE element, or a run of bad characters flagged "Unexpected characters".
   */
  override fun createParser(host: PsiLanguageInjectionHost): PsiParser = parser {
    some {
      tok(DELIMITERS) ||
      tok(SqlDtToken.NUMBER) ||
      elem(SqlDtCompositeElementType.REFERENCE) { tok(SqlDtToken.IDENTIFIER) } ||
      some { tok(SqlDtToken.BAD_CHARACTER) { "Unexpected characters" } }
    }
  }

  override fun resolveReference(ref: SqlDtReference): PsiElement? {
    val element = ref.element
    // Returns null unless the reference starts with an identifier token and its injection host is
    // an SqlElement.
    val id = element.firstChild ?: return null
    if (id.elementType != SqlDtToken.IDENTIFIER) return null
    val parent = getHost(element) as? SqlElement ?: return null
    // Lowercasing means "Jan" and "JAN" both find the "jan" key.
    val name = StringUtil.toLowerCase(id.text)
    // Time zones win over builtins: the first data source whose model is a PgBaseModel with a time
    // zone of this name is used, and builtinMap is consulted only when none matches, so "today"
    // yields TODAY unless a time zone named "today" exists.
    return JBIterable.from(SqlImplUtil.getDataSources(parent))
      .filterMap { (it.model as? PgBaseModel)?.root?.timeZones?.get(name) }
      .first()?.let { PgFakeTimeZoneDefinition(element, it) } ?:
      builtinMap[name]?.let { PgFakeBuiltinTemporalField(element, it) }
  }
}
