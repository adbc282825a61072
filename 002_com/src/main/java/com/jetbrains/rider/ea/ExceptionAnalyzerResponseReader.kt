package com.jetbrains.rider.ea

/** Reads the exception analyzer's answer to a report. */
interface ExceptionAnalyzerResponseReader {
  fun decodeResponse(response: String): ReportResult
}
