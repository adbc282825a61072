/*
 * Supports MySQL date, time, duration and timestamp literals in SQL. It chooses the root element
 * type and the lexer's handling of spaces from the literal's enclosing element. It then builds a
 * parser whose local functions share that element type and an ODBC-escape flag, and it validates
 * the parsed values. The parser branches on the root type. Inside ODBC escapes it accepts only
 * strict delimiters and does not try concatenated-number forms. Parsed values are checked
 * afterwards: durations by inspectTemporalValue, and other parts by validateTemporalValue, which
 * also defers unhandled kinds to the base class.
 */
package com.intellij.sql.dialects.mysql

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.lang.PsiParser
import com.intellij.lexer.FlexLexer
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.elementType
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper
import com.intellij.sql.dialects.dateTime.SqlDtToken
import com.intellij.sql.dialects.dateTime.psi.ParseContext
import com.intellij.sql.dialects.dateTime.psi.parser
import com.intellij.sql.dialects.dateTime.psi.SqlDtCompositeElementType
import com.intellij.sql.dialects.dateTime.psi.values.SqlTemporalValue
import com.intellij.sql.dialects.dateTime.psi.values.rangeInElement
import com.intellij.sql.dialects.dateTime.psi.values.isConcatenated
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.impl.SqlTimeAndDateLiteralExpressionImpl
import kotlin.math.abs

object MysqlDateTimeLanguageHelper : SqlDateTimeLanguageHelper() {
  /**
   * Outside ODBC escapes and plain SQL time literals, any of these tokens may separate date or
   * time parts.
   */
  private val DELIMITERS_NON_STRICT = TokenSet.create(
    SqlDtToken.PLUS,
    SqlDtToken.MINUS,
    SqlDtToken.COLON,
    SqlDtToken.DOT,
    SqlDtToken.GENERIC_DELIMITER
  )
  private val DATE_DELIMITERS_STRICT = TokenSet.create(SqlDtToken.MINUS)
  private val TIME_DELIMITERS_STRICT = TokenSet.create(SqlDtToken.COLON)

  /**
   * Separators between the date and the time of a timestamp; parseDateTimeDelimiter accepts only
   * one such token, and only "T" as an identifier.
   */
  private val DATE_TIME_DELIMITERS = TokenSet.create(SqlDtToken.SIGNIFICANT_WHITE_SPACE, SqlDtToken.IDENTIFIER)

  private val ODBC_TIME_DELIMITERS = TokenSet.create(SqlDtToken.COLON, SqlDtToken.DOT)

  /**
   * SQL time literals parse as DURATION so that a day prefix and hour values above 23 are
   * accepted; other hosts defer to the base choice.
   */
  override fun getRootElementType(host: PsiLanguageInjectionHost): SqlDtCompositeElementType? =
    if ((host.parent as? SqlTimeAndDateLiteralExpressionImpl)?.elementType == SqlCompositeElementTypes.SQL_TIME_LITERAL)
      SqlDtCompositeElementType.DURATION
    else
      super.getRootElementType(host)

  override fun createLexer(host: PsiLanguageInjectionHost): FlexLexer {
    val parentType = host.parent?.elementType
    // In ODBC date and time escapes spaces are ordinary whitespace; elsewhere they stay
    // significant so the parser can see them, for example the trailing space checked in
    // parseConcatenatedValue and the date-time separator.
    val whitespaceToken =
      if (parentType == SqlCompositeElementTypes.ODBC_DATE || parentType == SqlCompositeElementTypes.ODBC_TIME)
        SqlDtToken.WHITE_SPACE
      else
        SqlDtToken.SIGNIFICANT_WHITE_SPACE
    return _MysqlDtLexer(whitespaceToken)
  }

  override fun createParser(host: PsiLanguageInjectionHost): PsiParser = parser { root ->
    val parentType = host.parent?.elementType
    // ODBC escape sequences are acceptable inside
    val allowOdbcEscapeSequences = parentType in SqlCompositeElementTypes.ODBC_DATE_TIME_TYPES

    // a single number token, optionally followed by a dot or a trailing space
    fun parseConcatenatedValue(calcType: ParseContext.(text: String) -> SqlDtCompositeElementType) = when {
      // A concatenated value is a NUMBER that is the last raw token, is followed by DOT, or is
      // followed by one final significant space. For '123456' the single token is wrapped in the
      // element type that calcType returns.
      builder.tokenType != SqlDtToken.NUMBER -> false
      builder.rawLookup(1) == null || builder.rawLookup(1) == SqlDtToken.DOT
      || builder.rawLookup(1) == SqlDtToken.SIGNIFICANT_WHITE_SPACE && builder.rawLookup(2) == null -> {

        // The text is read before advancing because calcType picks the element type from it.
        val text = builder.tokenText!!
        val type = calcType(text)
        builder.mark().let { marker ->
          builder.advanceLexer()
          marker.done(type)
        }
        true
      }
      else -> false
    }

    fun parseDate(): Boolean {
      // Inside ODBC escapes only '-' separates date parts, though a NUMBER directly following is
      // also accepted without a separator; elsewhere any non-strict delimiter is allowed.
      val dateDelimiters = if (allowOdbcEscapeSequences) DATE_DELIMITERS_STRICT else DELIMITERS_NON_STRICT
      val dateDelimitersDescription = if (allowOdbcEscapeSequences) "'-'" else "punctuation character"

      // Only ODBC_DATE hosts accept a minus before the year.
      return elem(SqlDtCompositeElementType.YEAR, "positive number") {
        (if (parentType == SqlCompositeElementTypes.ODBC_DATE) maybe(SqlDtToken.MINUS) else true) && tok(SqlDtToken.NUMBER)
      } && (some(dateDelimiters) || allowOdbcEscapeSequences && builder.tokenType == SqlDtToken.NUMBER
            || recoverUpTo(SqlDtToken.NUMBER, dateDelimitersDescription)) &&
             elem(SqlDtCompositeElementType.MONTH, "positive number") {
               tok(SqlDtToken.NUMBER)
             } && (some(dateDelimiters) || allowOdbcEscapeSequences && builder.tokenType == SqlDtToken.NUMBER
                   || recoverUpTo(SqlDtToken.NUMBER, dateDelimitersDescription)) &&
             elem(SqlDtCompositeElementType.DAY_OF_MONTH, "positive number") {
               tok(SqlDtToken.NUMBER)
             }
    }

    fun parseFractionalPart(): Boolean {
      // A fraction starts with DOT or with a generic delimiter whose text is exactly "."; any
      // other delimiter text gets the "'.' expected" message. Whether the digits after it are
      // optional depends on whether the host is an ODBC timestamp.
      return maybe {
        when {
          tok(SqlDtToken.DOT) -> true
          tok(SqlDtToken.GENERIC_DELIMITER) { text -> if (text != ".") "'.' expected" else null } -> true
          else -> false
        } && maybe(parentType != SqlCompositeElementTypes.ODBC_TIMESTAMP) {
          elem(SqlDtCompositeElementType.SECOND_FRACTION) {
            tok(SqlDtToken.NUMBER)
          }
        }
      }
    }

    fun parseTimeBase(hour: Boolean): Boolean {
      // Delimiter set and its error description depend on the host: strict ':' for ODBC timestamps
      // and SQL time literals, ':' or '.' for ODBC time, otherwise any punctuation.
      val (delimiters, delimitersDescription) = when {
        parentType == SqlCompositeElementTypes.ODBC_TIMESTAMP -> TIME_DELIMITERS_STRICT to "':'"
        parentType == SqlCompositeElementTypes.ODBC_TIME -> ODBC_TIME_DELIMITERS to "':' or '.'"
        parentType == SqlCompositeElementTypes.SQL_TIME_LITERAL -> TIME_DELIMITERS_STRICT to "':'"
        else -> DELIMITERS_NON_STRICT to "punctuation character"
      }
      // After a DAY_OF_TIME element no sign is read, because a minus already belongs before the
      // day part.
      return (builder.latestDoneMarker?.tokenType == SqlDtCompositeElementType.DAY_OF_TIME || maybe(SqlDtToken.MINUS)) &&
             maybe(hour) {
               // No description is passed when the next token is already a delimiter.
               elem(
                 SqlDtCompositeElementType.HOUR,
                 if (builder.tokenType in delimiters) null else "positive number"
               ) {
                 tok(SqlDtToken.NUMBER)
               }
             } && maybe(!allowOdbcEscapeSequences) {
        (some(delimiters) || allowOdbcEscapeSequences && builder.tokenType == SqlDtToken.NUMBER ||
         recoverUpTo(SqlDtToken.NUMBER, delimitersDescription)) && maybe(
          !allowOdbcEscapeSequences && root == SqlDtCompositeElementType.TIMESTAMP) {
          (elem(SqlDtCompositeElementType.MINUTE) {
            tok(SqlDtToken.NUMBER)
          } || recoverUpTo(SqlDtToken.NUMBER, "positive number")) &&
          maybe(!allowOdbcEscapeSequences) {
            (some(delimiters) || allowOdbcEscapeSequences && builder.tokenType == SqlDtToken.NUMBER
             || recoverUpTo(SqlDtToken.NUMBER, delimitersDescription)) && maybe(
              !allowOdbcEscapeSequences && root == SqlDtCompositeElementType.TIMESTAMP) {
              (elem(SqlDtCompositeElementType.SECOND) {
                tok(SqlDtToken.NUMBER)
              } || recoverUpTo(SqlDtToken.NUMBER, "positive number")) && parseFractionalPart()
            }
          }
        }
      }
    }

    // Only DURATION roots try an optional signed day prefix. The day number must be followed by
    // significant whitespace, as in '-2 10:00', before the hour part is parsed.
    fun parseTime(): Boolean {
      return maybe {
        root == SqlDtCompositeElementType.DURATION && maybe(SqlDtToken.MINUS) &&
        elem(SqlDtCompositeElementType.DAY_OF_TIME) {
          tok(SqlDtToken.NUMBER) && builder.tokenType == SqlDtToken.SIGNIFICANT_WHITE_SPACE
        } && consumeSpaces()
      } && parseTimeBase(hour = true)
    }

    // ODBC timestamps require a single space. Other timestamps count the separator tokens and mark
    // an error unless there is exactly one and any identifier is "T". The function returns true
    // either way, so the time part is still parsed after the error.
    fun parseDateTimeDelimiter(): Boolean {
      if (parentType == SqlCompositeElementTypes.ODBC_TIMESTAMP) {
        return singleSpace()
      }

      var count = 0
      var wrongDelimiter = false
      builder.mark().let { marker ->
        while (builder.tokenType in DATE_TIME_DELIMITERS) {
          if (builder.tokenType == SqlDtToken.IDENTIFIER) {
            // Only the last identifier seen decides wrongDelimiter.
            wrongDelimiter = builder.tokenText != "T"
          }
          ++count
          builder.advanceLexer()
        }
        when {
          wrongDelimiter || count != 1 -> marker.error(SqlBundle.message("parsing.error.t.or.space.expected"))
          else -> marker.drop()
        }
      }
      return true
    }

    fun parseTimestamp(): Boolean {
      // The date, the separator and the time part are parsed in order, and each step runs only if
      // the one before it succeeded.
      return parseDate() && parseDateTimeDelimiter() && parseTimeBase(hour = false)
    }

    // Leading and trailing spaces are consumed around the branch chosen by root; an unknown root
    // fails.
    consumeSpaces() && when (root) {
      SqlDtCompositeElementType.DATE -> !allowOdbcEscapeSequences && parseConcatenatedValue {
        SqlDtCompositeElementType.CONCATENATED_VALUE
      } || parseDate()
      SqlDtCompositeElementType.TIME, SqlDtCompositeElementType.DURATION -> {
        !allowOdbcEscapeSequences && maybe(SqlDtToken.MINUS) && parseConcatenatedValue {
          when {
            // A bare number of up to two digits in a time becomes SECOND, so '45' means 45
            // seconds, while '1230' stays CONCATENATED_VALUE.
            it.length <= 2 -> SqlDtCompositeElementType.SECOND
            else -> SqlDtCompositeElementType.CONCATENATED_VALUE
          }
        } && parseFractionalPart() || parseTime()
      }
      SqlDtCompositeElementType.TIMESTAMP -> {
        (!allowOdbcEscapeSequences && parseConcatenatedValue {
          SqlDtCompositeElementType.CONCATENATED_VALUE
        } && parseFractionalPart()) || parseTimestamp()
      }
      else -> false
    } && consumeSpaces()
  }

  /**
   * For durations the allowed hour range shrinks by 24 for each day. With day 2 the maximum is
   * 838-48=790, and the minimum is 0 because a day is present. Without a day the range is
   * -838..838. With 35 days the maximum would be -2, so no hour problem is reported.
   */
  override fun inspectTemporalValue(
    temporal: SqlTemporalValue<*>,
    manager: InspectionManager,
    isOnTheFly: Boolean
  ): ProblemDescriptor? {
    when (temporal) {
      is SqlTemporalValue.TimeDuration -> {
        val hour = temporal.hour ?: return null

        val maxIntervalSize = MAX_DURATION_HOURS - 24 * abs(temporal.dayOfTime?.value ?: 0)
        if (maxIntervalSize < 0) {
          return null
        }
        val min = when {
          temporal.dayOfTime != null -> 0
          else -> -maxIntervalSize
        }
        val description = validateInterval(hour, min, maxIntervalSize)
                          ?: return null
        return manager.createProblemDescriptor(
          hour.psi,
          hour.rangeInElement,
          description,
          ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
          isOnTheFly
        )
      }
      else -> return super.inspectTemporalValue(temporal, manager, isOnTheFly)
    }
  }

  override fun validateTemporalValue(temporal: SqlTemporalValue<*>): String? = when (temporal) {
    is SqlTemporalValue.Date -> when {
      // Concatenated dates must be exactly 6 or 8 characters long; non-concatenated dates pass
      // here.
      !temporal.isConcatenated || temporal.psi.textLength in listOf(6, 8) -> null
      else -> SqlBundle.message(
        "inspection.message.concatenated.date.must.take.form.either.yymmdd.or.yyyymmdd")

    }
    is SqlTemporalValue.Year -> validateInterval(temporal, -9999, 9999)
    is SqlTemporalValue.DayOfTime -> validateInterval(temporal, 0, 34)
    is SqlTemporalValue.Hour -> when (temporal.psi.parent.elementType) {
      SqlDtCompositeElementType.TIMESTAMP -> validateInterval(temporal, 0, 23)
      SqlDtCompositeElementType.TIME -> validateInterval(temporal, -MAX_DURATION_HOURS, MAX_DURATION_HOURS)
      else -> null
    }

    is SqlTemporalValue.SecondFraction -> when (temporal.value) {
      in 0..999999 -> null
      else -> SqlBundle.message("inspection.message.fractions.longer.than.digits.are.rounded.off")
    }
    else -> super.validateTemporalValue(temporal)
  }

  /**
   * Largest absolute hour count accepted in a MySQL time or duration value.
   */
  private const val MAX_DURATION_HOURS = 838
}
