/*
 * Turns date-time literal PSI elements into SqlTemporalValue objects. evaluate picks a parser by
 * element type: single fields read their own text as an Int, while TIME, DURATION, DATE and
 * TIMESTAMP either collect child fields through evaluateField or, when a nested CONCATENATED_VALUE
 * child exists, split its digit run into two-digit groups counted from the right. A concatenated
 * timestamp sends its last six characters to the time parser and the rest to the date parser. A
 * malformed concatenation yields SqlTemporalValue.Invalid spanning the whole element, with a
 * bundle message.
 */
package com.intellij.sql.dialects.dateTime.psi.impl

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.util.elementType
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.dateTime.psi.SqlDtCompositeElementType
import com.intellij.sql.dialects.dateTime.psi.SqlDtTemporalElement
import com.intellij.sql.dialects.dateTime.psi.evaluateField
import com.intellij.sql.dialects.dateTime.psi.findNestedTemporal
import com.intellij.sql.dialects.dateTime.psi.values.SqlTemporalValue

open class SqlDtTemporalElementImpl(node: ASTNode) : SqlDtElementImpl(node), SqlDtTemporalElement {
  /**
   * Any element type not listed, such as CONCATENATED_VALUE itself, evaluates to null; callers
   * reach concatenated text only through the composite parsers below.
   */
  override fun evaluate(): SqlTemporalValue<*>? = when (this.elementType) {
    SqlDtCompositeElementType.YEAR -> this.parseNumericValue(SqlTemporalValue<*>::Year)
    SqlDtCompositeElementType.MONTH -> this.parseNumericValue(SqlTemporalValue<*>::Month)
    SqlDtCompositeElementType.DAY_OF_MONTH -> this.parseNumericValue(SqlTemporalValue<*>::DayOfMonth)
    SqlDtCompositeElementType.DAY_OF_TIME -> this.parseNumericValue(SqlTemporalValue<*>::DayOfTime)
    SqlDtCompositeElementType.HOUR -> this.parseNumericValue(SqlTemporalValue<*>::Hour)
    SqlDtCompositeElementType.MINUTE -> this.parseNumericValue(SqlTemporalValue<*>::Minute)
    SqlDtCompositeElementType.SECOND -> this.parseNumericValue(SqlTemporalValue<*>::Second)
    SqlDtCompositeElementType.SECOND_FRACTION -> this.parseNumericValue(SqlTemporalValue<*>::SecondFraction)
    SqlDtCompositeElementType.TIME -> this.parseTime()
    SqlDtCompositeElementType.DURATION -> this.parseDuration()
    SqlDtCompositeElementType.DATE -> this.parseDate()
    SqlDtCompositeElementType.TIMESTAMP -> this.parseTimestamp()
    else -> null
  }

  /**
   * Text that is not an Int, or is too large for one, still produces a value object, but its Int
   * is null; the range is the whole element.
   */
  private fun parseNumericValue(valueFactory: (SqlDtTemporalElement, TextRange, Int?) -> SqlTemporalValue<Int>): SqlTemporalValue<Int> {
    return valueFactory(this, this.textRange, this.text.toIntOrNull())
  }

  private fun parseTime(): SqlTemporalValue<*> {
    // The fraction is read before branching because both the concatenated and the field-by-field
    // forms attach it; the digit run itself never supplies one.
    val secondFraction = this.evaluateField(
      SqlDtCompositeElementType.SECOND_FRACTION
    ) as? SqlTemporalValue.SecondFraction

    val concatenatedValue = this.findNestedTemporal(
      SqlDtCompositeElementType.CONCATENATED_VALUE
    )

    // A concatenated child takes precedence over any separate HOUR, MINUTE or SECOND children.
    if (concatenatedValue != null) {
      return concatenatedValue.parseConcatenatedTime(secondFraction)
    }
    else {
      // Absent fields, or fields evaluating to some other value type, become null through the safe
      // casts, so a partial time still builds.
      return SqlTemporalValue.Time(
        psi = this,
        range = this.textRange,
        hour = this.evaluateField(SqlDtCompositeElementType.HOUR) as? SqlTemporalValue.Hour,
        minute = this.evaluateField(SqlDtCompositeElementType.MINUTE) as? SqlTemporalValue.Minute,
        second = this.evaluateField(SqlDtCompositeElementType.SECOND) as? SqlTemporalValue.Second,
        fraction = secondFraction
      )
    }
  }

  private fun parseDuration(): SqlTemporalValue<*> {
    val secondFraction = this.evaluateField(
      SqlDtCompositeElementType.SECOND_FRACTION
    ) as? SqlTemporalValue.SecondFraction

    val concatenatedValue = this.findNestedTemporal(
      SqlDtCompositeElementType.CONCATENATED_VALUE
    )

    if (concatenatedValue != null) {
      return concatenatedValue.parseConcatenatedDuration(secondFraction)
    }
    else {
      return SqlTemporalValue.TimeDuration(
        psi = this,
        range = this.textRange,
        dayOfTime = this.evaluateField(SqlDtCompositeElementType.DAY_OF_TIME) as? SqlTemporalValue.DayOfTime,
        hour = this.evaluateField(SqlDtCompositeElementType.HOUR) as? SqlTemporalValue.Hour,
        minute = this.evaluateField(SqlDtCompositeElementType.MINUTE) as? SqlTemporalValue.Minute,
        second = this.evaluateField(SqlDtCompositeElementType.SECOND) as? SqlTemporalValue.Second,
        fraction = secondFraction,
      )
    }
  }

  private fun parseDate(): SqlTemporalValue<*> {
    val concatenatedValue = this.findNestedTemporal(
      SqlDtCompositeElementType.CONCATENATED_VALUE
    )

    if (concatenatedValue != null) {
      return concatenatedValue.parseConcatenatedDate()
    }
    else {
      return SqlTemporalValue.Date(
        psi = this,
        range = this.textRange,
        year = this.evaluateField(SqlDtCompositeElementType.YEAR) as? SqlTemporalValue.Year,
        month = this.evaluateField(SqlDtCompositeElementType.MONTH) as? SqlTemporalValue.Month,
        dayOfMonth = this.evaluateField(SqlDtCompositeElementType.DAY_OF_MONTH) as? SqlTemporalValue.DayOfMonth,
      )
    }
  }

  private fun parseTimestamp(): SqlTemporalValue<*> {
    val concatenatedValue = this.findNestedTemporal(
      SqlDtCompositeElementType.CONCATENATED_VALUE
    )

    if (concatenatedValue != null) {
      return concatenatedValue.parseConcatenatedTimestamp(
        this.evaluateField(
          SqlDtCompositeElementType.SECOND_FRACTION
        ) as? SqlTemporalValue.SecondFraction
      )
    }
    else {
      // The safe casts fall back to a timestamp error whenever either parser returns something
      // other than Date or Time, such as an Invalid value.
      val date = this.parseDate() as? SqlTemporalValue.Date ?: return this.errorTimestamp()
      val time = this.parseTime() as? SqlTemporalValue.Time ?: return this.errorTimestamp()

      return SqlTemporalValue.Timestamp(
        psi = this,
        range = this.textRange,
        date = date,
        time = time,
      )
    }
  }

  /**
   * Splits a digit string into three values. For the text "123045" over a six-character range
   * ending at E, the groups are [E-2,E) holding 45, [E-4,E-2) holding 30 and [S,E-4) holding 12,
   * so group receives (12, 30, 45). Because of the right alignment, "12345678" gives (1234, 56,
   * 78).
   */
  private inline fun <X, Y, Z, T> SqlDtTemporalElement.parseConcatenatedTriple(
    text: String,
    range: TextRange = this.textRange,
    valueFactory1: (SqlDtTemporalElement, TextRange, Int?) -> X?,
    valueFactory2: (SqlDtTemporalElement, TextRange, Int?) -> Y?,
    valueFactory3: (SqlDtTemporalElement, TextRange, Int?) -> Z?,
    group: (X?, Y?, Z?) -> T
  ): T {
    // Sub-ranges are cut from `range`, which covers `text` within this element. The numbers come
    // from `text`, which may be only part of the element's text.
    val rangeE = range.endOffset
    val rangeS = range.startOffset
    val rangeL = rangeE - rangeS

    // Text that is non-numeric or empty, or too long for an Int, sends three nulls to group, which
    // each caller turns into an error.
    val number = text.toIntOrNull() ?: return group(null, null, null)

    // The number is split into two-digit groups from the right; the leftmost group takes the remaining digits.
    val range1 = TextRange(maxOf(rangeE - 2, rangeS), rangeE)
    val time1 = valueFactory3(this, range1, number % 100)

    // Whether a group exists depends on the range length, not the numeric value, so leading zeros
    // count: "0005" still yields a middle group of 0.
    val time2 = if (rangeL > 2) {
      // With a three-character range, maxOf clamps this group to the single leading character. For
      // "123", the middle group is 1, the last group is 23 and there is no first group.
      val range2 = TextRange(maxOf(rangeE - 4, rangeS), rangeE - 2)
      valueFactory2(this, range2, number / 100 % 100)
    }
    else {
      null
    }

    // The leftmost group takes every digit above the last four, so the year can be two or four
    // digits.
    val time3 = if (rangeL > 4) {
      val range3 = TextRange(rangeS, rangeE - 4)
      valueFactory1(this, range3, number / 10000)
    }
    else {
      null
    }

    return group(time3, time2, time1)
  }

  /**
   * The range is right-aligned to the element's end using the text length, so when a timestamp
   * passes only its trailing digits, the sub-ranges fall on those characters.
   */
  private fun SqlDtTemporalElement.parseConcatenatedTime(
    secondFraction: SqlTemporalValue.SecondFraction?,
    text: String = this.text
  ): SqlTemporalValue<*> =
    this.parseConcatenatedTriple(
      text,
      TextRange(this.textRange.endOffset - text.length, this.textRange.endOffset),
      valueFactory1 = SqlTemporalValue<*>::Hour,
      valueFactory2 = SqlTemporalValue<*>::Minute,
      valueFactory3 = SqlTemporalValue<*>::Second,
    ) { hour, minute, second ->
      if (second != null) {
        // The sub-ranges stay on the parts, while the Time itself spans the whole element.
        SqlTemporalValue.Time(
          psi = this,
          range = this.textRange,
          hour = hour,
          minute = minute,
          second = second,
          fraction = secondFraction
        )
      }
      else {
        // Reached when the seconds group is null, which happens when the text does not parse as an
        // Int.
        this.errorTime()
      }
    }

  /**
   * The default range is used here, so the whole element text is split. A concatenated duration
   * never carries a day part.
   */
  private fun SqlDtTemporalElement.parseConcatenatedDuration(
    secondFraction: SqlTemporalValue.SecondFraction?,
    text: String = this.text
  ): SqlTemporalValue<*> =
    this.parseConcatenatedTriple(
      text,
      valueFactory1 = SqlTemporalValue<*>::Hour,
      valueFactory2 = SqlTemporalValue<*>::Minute,
      valueFactory3 = SqlTemporalValue<*>::Second,
    ) { hour, minute, second ->
      if (second != null) {
        SqlTemporalValue.TimeDuration(
          psi = this,
          range = this.textRange,
          dayOfTime = null,
          hour = hour,
          minute = minute,
          second = second,
          fraction = secondFraction
        )
      }
      else {
        // Durations reuse the time error message.
        this.errorTime()
      }
    }

  /**
   * The range is left-aligned from the element's start, so a timestamp's leading date digits map
   * onto the first characters. "981231" splits into year 98, month 12 and day 31.
   */
  private fun SqlDtTemporalElement.parseConcatenatedDate(
    text: String = this.text
  ): SqlTemporalValue<*> =
    this.parseConcatenatedTriple(
      text,
      TextRange.from(this.textRange.startOffset, text.length),
      valueFactory1 = SqlTemporalValue<*>::Year,
      valueFactory2 = SqlTemporalValue<*>::Month,
      valueFactory3 = SqlTemporalValue<*>::DayOfMonth,
    ) { year, month, dayOfMonth ->
      if (dayOfMonth != null) {
        SqlTemporalValue.Date(
          psi = this,
          range = this.textRange,
          year = year,
          month = month,
          dayOfMonth = dayOfMonth,
        )
      }
      else {
        this.errorDate()
      }
    }

  private fun SqlDtTemporalElement.parseConcatenatedTimestamp(
    secondFraction: SqlTemporalValue.SecondFraction?,
  ): SqlTemporalValue<*> {
    // Of a fourteen-character run, the date gets eight characters and the time gets six. With six
    // or fewer characters, the date text is empty, the date parse fails and a timestamp error
    // results.
    val hourFormattedText = this.text.substring(maxOf(this.text.length - 6, 0))
    val dateFormattedText = this.text.substring(0, this.text.length - hourFormattedText.length)

    // The time is validated first, so a bad time reports the timestamp error before the date is
    // examined.
    val time = this.parseConcatenatedTime(secondFraction, hourFormattedText) as? SqlTemporalValue.Time
                 ?: return this.errorTimestamp()

    val date = this.parseConcatenatedDate(dateFormattedText) as? SqlTemporalValue.Date
                 ?: return this.errorTimestamp()

    return SqlTemporalValue.Timestamp(
      psi = this,
      range = this.textRange,
      date = date,
      time = time,
    )
  }

  /**
   * Every error below spans the whole element, not the offending group.
   */
  private fun SqlDtTemporalElement.errorTime(): SqlTemporalValue.Invalid =
    SqlTemporalValue.Invalid(
      psi = this,
      range = this.textRange,
      error = SqlBundle.message("concatenated.time.literal.must.take.the.form.of.hhmmss")
    )

  /**
   * Used when the date's day group is null.
   */
  private fun SqlDtTemporalElement.errorDate(): SqlTemporalValue.Invalid =
    SqlTemporalValue.Invalid(
      psi = this,
      range = this.textRange,
      error = SqlBundle.message("concatenated.date.literal.must.take.the.form.of.either.yyyymmdd.or.yymmdd")
    )

  /**
   * Used whenever either half of a timestamp fails, hiding the more specific time or date error.
   */
  private fun SqlDtTemporalElement.errorTimestamp(): SqlTemporalValue.Invalid =
    SqlTemporalValue.Invalid(
      psi = this,
      range = this.textRange,
      error = SqlBundle.message("concatenated.timestamp.literal.must.take.the.form.of.either.yyyymmddhhmmss.or.yymmddhhmmss")
    )
}
