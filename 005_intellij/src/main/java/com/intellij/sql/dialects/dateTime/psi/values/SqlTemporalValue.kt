package com.intellij.sql.dialects.dateTime.psi.values

import com.intellij.openapi.util.TextRange
import com.intellij.sql.dialects.dateTime.psi.SqlDtTemporalElement
import java.time.DateTimeException
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.math.abs
import org.jetbrains.annotations.Nls

/**
 * Represents a date/time value extracted from the date template PSI.
 */
sealed class SqlTemporalValue<T : Any>(val psi: SqlDtTemporalElement,
                                       /**
                                        * Text range of this temporal value in the PSI element, including the tokens.
                                        * Note that the offset of this range is absolute.
                                        * To get the text range using relative offsets, use [rangeInElement].
                                        */
                                       val range: TextRange) {

  companion object {

    /**
     * Convert the given fractional seconds value to nanoseconds by scaling it up to nine digits.
     *
     * @param fraction the fractional seconds value
     * @return nanosecond fractional seconds value
     */
    fun fractionToNanos(fraction: Int): Int {
      var n = abs(fraction)
      if (n < 0) n = -n
      // Zero returns early because multiplying it by ten would never reach nine digits.
      if( n == 0) return 0
      // A nonzero value is scaled up until it has nine digits, so 5 becomes 500000000 and 123
      // becomes 123000000; leading zeros in the source text are already lost, so "05" and "5" give
      // the same result.
      while (n < 100000000) {
        n *= 10
      }
      return n
    }
  }

  /**
   * Returns components of this value. Composite values override this method,
   * resulting in a tree structure of components.
   */
  open val components: List<SqlTemporalValue<*>>
    get() = emptyList()

  /**
   * Extracted and parsed date/time value.
   * Returns *null* if parts of the temporal value cannot be converted to the JDK date/time classes.
   *
   * Also returns *null* if the temporal value is invalid.
   *
   * @see Invalid
   */
  abstract val value: T?
  /**
   * Name of this date/time value, useful for debugging and diagnostics.
   */
  abstract val name: String?

  class Year(psi: SqlDtTemporalElement,
             range: TextRange,
             override val value: Int?) : SqlTemporalValue<Int>(psi, range) {
    override val name: String = "year"
  }

  class Month(psi: SqlDtTemporalElement,
              range: TextRange,
              override val value: Int?) : SqlTemporalValue<Int>(psi, range) {
    override val name: String = "month"
  }

  class DayOfMonth(psi: SqlDtTemporalElement,
                   range: TextRange,
                   override val value: Int?) : SqlTemporalValue<Int>(psi, range) {
    override val name: String = "day-of-month"
  }

  class Date(psi: SqlDtTemporalElement,
             range: TextRange,
             val year: Year? = null,
             val month: Month? = null,
             private val dayOfMonth: DayOfMonth? = null) : SqlTemporalValue<LocalDate>(psi, range) {
    /**
     * The date is computed once on first access; any missing component or an out-of-range
     * combination such as 31 February yields null instead of an exception.
     */
    private val valueLazy = lazy {
      try {
        LocalDate.of(
          year?.value ?: return@lazy null,
          month?.value ?: return@lazy null,
          dayOfMonth?.value ?: return@lazy null
        )
      }
      catch (ex: DateTimeException) {
        null
      }
    }
    override val name: String = "date"
    override val value: LocalDate? get() = valueLazy.value
    override val components: List<SqlTemporalValue<*>> get() = listOfNotNull(year, month, dayOfMonth)
  }

  class DayOfTime(psi: SqlDtTemporalElement,
                  range: TextRange,
                  override val value: Int?) : SqlTemporalValue<Int>(psi, range) {
    override val name: String = "day-of-time"
  }

  class Hour(psi: SqlDtTemporalElement,
             range: TextRange,
             override val value: Int?) : SqlTemporalValue<Int>(psi, range) {
    override val name: String = "hour"
  }

  class Minute(psi: SqlDtTemporalElement,
               range: TextRange,
               override val value: Int?) : SqlTemporalValue<Int>(psi, range) {
    override val name: String = "minute"
  }

  class Second(psi: SqlDtTemporalElement,
               range: TextRange,
               override val value: Int?) : SqlTemporalValue<Int>(psi, range) {
    override val name: String = "second"
  }

  class SecondFraction(psi: SqlDtTemporalElement,
                       range: TextRange,
                       override val value: Int?) : SqlTemporalValue<Int>(psi, range) {
    override val name: String = "second-fraction"
  }

  class Time(psi: SqlDtTemporalElement,
             range: TextRange,
             val hour: Hour? = null,
             val minute: Minute? = null,
             val second: Second? = null,
             val fraction: SecondFraction? = null) : SqlTemporalValue<LocalTime>(psi, range) {
    /**
     * Missing components default to zero, so a value with only an hour still produces a time. An
     * out-of-range component yields null instead of an exception.
     */
    private val valueLazy = lazy {
      try {
        LocalTime.of(
          hour?.value ?: 0,
          minute?.value ?: 0,
          second?.value ?: 0,
          fractionToNanos(fraction?.value ?: 0)
        )
      }
      catch (ex: DateTimeException) {
        null
      }
    }

    override val name: String = "time"
    override val value: LocalTime? get() = valueLazy.value
    override val components: List<SqlTemporalValue<*>> get() = listOfNotNull(hour, minute, second, fraction)
  }

  /**
   * Duration composed of days, hours, minutes, seconds and a second fraction.
   */
  class TimeDuration(psi: SqlDtTemporalElement,
                     range: TextRange,
                     val dayOfTime: DayOfTime? = null,
                     val hour: Hour? = null,
                     val minute: Minute? = null,
                     val second: Second? = null,
                     val fraction: SecondFraction? = null) : SqlTemporalValue<Duration>(psi, range) {

    /**
     * Missing parts count as zero, and all parts are summed into one nanosecond total before
     * building the Duration.
     */
    private val valueLazy = lazy {
      val dayOfTime = (dayOfTime?.value ?: 0).toLong()
      val hour = (hour?.value ?: 0).toLong()
      val minute = (minute?.value ?: 0).toLong()
      val second = (second?.value ?: 0).toLong()
      val nanos = fractionToNanos(fraction?.value ?: 0).toLong()

      // With 1 day, 2 hours, 3 minutes, 4 seconds and fraction 5, the total is 93784 seconds times
      // 10^9 plus 500000000 nanoseconds. The arithmetic is plain Long math, so a large day count
      // can wrap silently.
      val duration = (((((dayOfTime * 24 + hour) * 60 + minute) * 60 + second) * 1000000000) + nanos)
      Duration.ofNanos(duration)
    }
    override val name: String = "time-with-day"

    override val value: Duration? get() = valueLazy.value
    override val components: List<SqlTemporalValue<*>> get() = listOfNotNull(dayOfTime, hour, minute, second, fraction)
  }

  class Timestamp(psi: SqlDtTemporalElement,
                  range: TextRange,
                  val date: SqlTemporalValue.Date,
                  val time: SqlTemporalValue.Time) : SqlTemporalValue<LocalDateTime>(psi, range) {
    /**
     * Null if either the date or the time cannot be built, including out-of-range time
     * parts.
     */
    private val valueLazy = lazy {
      val localDate = date.value ?: return@lazy null
      val localTime = time.value ?: return@lazy null
      LocalDateTime.of(localDate, localTime)
    }
    override val name: String = "timestamp"

    override val value: LocalDateTime? get() = valueLazy.value
    /**
     * Flattened into one list rather than nested, so callers see the date parts and the time parts
     * as siblings.
     */
    override val components: List<SqlTemporalValue<*>> get() = date.components + time.components
  }

  /**
   * Always has a null value and name; the localized error text carries the reason.
   */
  class Invalid(psi: SqlDtTemporalElement,
                range: TextRange,
                @Nls val error: String) : SqlTemporalValue<Nothing>(psi, range) {
    override val value: Nothing? = null
    override val name: String? = null
  }
}
