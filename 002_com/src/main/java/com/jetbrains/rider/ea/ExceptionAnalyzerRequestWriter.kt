package com.jetbrains.rider.ea

import com.jetbrains.rider.ea.authorization.CredentialsState

/** One error of a report: its summary, the user's comment, its description, the plug-in it names and its attachments' URLs. */
data class ExceptionReportBean(val message: String, val comment: String?, val description: String, val pluginName: String?,
                               val pluginVersion: String?, val attachmentUrls: List<String>)

/** A report to the exception analyzer: the reporter's credentials and the errors it reports. */
data class ExceptionReporterRequestBean(val credentialsState: CredentialsState, val exceptions: List<ExceptionReportBean>)

/** Writes a report as the exception analyzer's request. */
interface ExceptionAnalyzerRequestWriter {
  suspend fun makeRequest(requestBean: ExceptionReporterRequestBean, actionId: String, addVersionTag: Boolean): String
}
