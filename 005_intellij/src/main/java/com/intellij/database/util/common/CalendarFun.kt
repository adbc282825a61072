@file:JvmName("CalendarFun")

package com.intellij.database.util.common

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * Points in time as the model's files and logs write them: ISO-8601, "2024-01-02T03:04:05Z" for an instant,
 * "2024-01-02T03:04:05" for a local date-time.
 */
fun export(instant: Instant, withFraction: Boolean): String =
  (if (withFraction) instant else instant.truncatedTo(ChronoUnit.SECONDS)).toString()

fun export(date: Date): String = export(date.toInstant(), true)

fun export(time: LocalDateTime): String = time.toString()

fun importInstant(text: String): Instant = Instant.parse(text)

fun importLocalDateTime(text: String): LocalDateTime = LocalDateTime.parse(text)

/** A date-time as [export] writes it; the SQL form "2024-01-02 03:04:05" is read as UTC. */
fun importSqlDateTime(text: String): Date =
  if (text.endsWith("Z")) Date.from(importInstant(text))
  else Date.from(LocalDateTime.parse(text.replace(' ', 'T')).toInstant(ZoneOffset.UTC))

fun currentInstantTruncatedToSeconds(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

fun getLocaleDataTimeFormatterMediumStyle(): DateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
