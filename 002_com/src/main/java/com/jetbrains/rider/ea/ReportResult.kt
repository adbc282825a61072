package com.jetbrains.rider.ea

import com.intellij.openapi.diagnostic.SubmittedReportInfo

enum class ResponseStatus { SUCCESS, ERROR }

/** One outcome of a report: the issue it made or matched, with its link, or an error. */
data class ReportResultEntry(val issueId: String?, val issueLink: String?, val message: String, val status: SubmittedReportInfo.SubmissionStatus)

/** The answer to a report: its message as HTML, its status and its entries. */
data class ReportResult(val message: String, val status: ResponseStatus, val entries: List<ReportResultEntry>)
