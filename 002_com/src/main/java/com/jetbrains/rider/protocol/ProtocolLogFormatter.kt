/*
 * Formats java.util.logging records for the protocol log, one entry per record. The entry holds an
 * ISO instant with milliseconds, a trimmed logger name and the message, plus any exception with
 * its stack trace. A null record yields just a line separator.
 */
package com.jetbrains.rider.protocol

import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.util.logging.Formatter
import java.util.logging.LogRecord

/**
 * This class provides formatter for outputting protocol logging
 */
internal class ProtocolLogFormatter : Formatter() {

  private val lineSeparator = System.lineSeparator()

  // ISO instant with exactly three fractional digits
  private val dateTimeFormatter = DateTimeFormatterBuilder().appendInstant(3).toFormatter()

  override fun format(record: LogRecord?): String {
    if (record == null) {
      return lineSeparator
    }

    // A missing instant prints as the text "null" in the entry.
    val dateTime = record.instant?.let(dateTimeFormatter::format)
    // Drops everything up to the first dot: "a.b.c" gives "b.c", while a name with no dot stays
    // whole.
    val loggerName: String = record.loggerName?.substringAfter('.') ?: ""

    val error: String? = record.thrown?.let {
      "$lineSeparator$it$lineSeparator${it.stackTraceToString()}"
    }

    val message = record.message ?: ""

    return "$dateTime | $loggerName | $message${error ?: ""} $lineSeparator"
  }
}
