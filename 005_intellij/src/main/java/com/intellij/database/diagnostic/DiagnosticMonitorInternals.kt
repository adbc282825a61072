/*
 * Shared helpers for diagnostic logging. They produce timestamps, close writers without throwing,
 * and dump a filtered stack trace of the current thread. The trace leaves out frames from this
 * logging code.
 */
package com.intellij.database.diagnostic

import java.io.BufferedWriter
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import com.intellij.database.util.common.appendWithLeadingZeros

const val DiagnosticLogFormatVersion: Int = 1

fun currTime(): Long {
  return System.currentTimeMillis()
}

/**
 * Appends the UTC wall-clock time as hours:minutes:seconds, each padded to two digits. For
 * example, 3661000 ms gives "01:01:01".
 */
fun StringBuilder.appendShortTimeStr(time: Long) {
  val instant = Instant.ofEpochMilli(time)
  val lt: LocalDateTime = instant.atZone(ZoneOffset.UTC).toLocalDateTime()
  this.appendWithLeadingZeros(lt.hour, 2)
  this.append(':')
  this.appendWithLeadingZeros(lt.minute, 2)
  this.append(':')
  this.appendWithLeadingZeros(lt.second, 2)
}

fun exportDateTimeStr(time: Long): String {
  val instant = Instant.ofEpochMilli(time)
  return com.intellij.database.util.common.export(instant!!, false)
}

/**
 * A failure while closing is reported on stderr and is not rethrown, so callers can use this in
 * cleanup paths.
 */
fun BufferedWriter.closeSafely() {
  try {
    this.close()
  }
  catch (e: Exception) {
    System.err.println("Cannot close file!")
    e.printStackTrace()
  }
}

/**
 * Frames go between scissors marker lines. Only frames accepted by
 * whetherToPutTheStackEntryIntoTheLog are written, one per line.
 */
fun addStackTraceInto(b: StringBuilder) {
  b.append("\t-------- 8< -------------------------------------------------- stack trace -----").append('\n')

  for (e in Thread.currentThread().stackTrace) {
    if (whetherToPutTheStackEntryIntoTheLog(e!!)) {
      b.append("\tat ").append(e.className).append('.').append(e.methodName)
        .append(" (").append(e.fileName).append(':').append(e.lineNumber).append(")\n")
    }
  }

  b.append("\t-------- >8 --------------------------------------------------------------------").append('\n')
}

/**
 * Rejects native frames, java. and kotlin. frames, and frames with no file name. It also rejects
 * frames from the listed files, so the trace starts at the caller of the logging code.
 */
private fun whetherToPutTheStackEntryIntoTheLog(e: StackTraceElement): Boolean {
  return !e.isNativeMethod
         && e.className != null
         && !e.className.startsWith("java.")
         && !e.className.startsWith("kotlin.")
         && e.fileName != null
         && !filesToSkipInTrace.contains(e.fileName)
}

private val filesToSkipInTrace: Set<String> = setOf(
  "DiagnosticMonitor.kt",
  "DiagnosticMonitorInternals.kt",
)
