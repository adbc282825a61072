/*
 * Turns the XML reply of the .NET exception analyzer into a ReportResult. decodeResponse
 * deserializes the text with XStream into the annotated ResponseResult tree. It flattens top-level
 * errors, per-result errors and actions into ReportResultEntry items, and collects a key-to-url
 * map from the issues. prepareReportResult then joins the entries into one HTML message, links
 * issue keys through that map and picks SUCCESS or ERROR. Any throwable during parsing yields a
 * single FAILED entry instead of propagating.
 */
package com.jetbrains.rider.ea.v4

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.xml.util.XmlStringUtil
import com.intellij.xml.util.XmlUtil
import com.jetbrains.rider.ea.DotNetReporterBundle
import com.jetbrains.rider.ea.ExceptionAnalyzerResponseReader
import com.jetbrains.rider.ea.ReportResult
import com.jetbrains.rider.ea.ReportResultEntry
import com.jetbrains.rider.ea.ResponseStatus
import com.thoughtworks.xstream.XStream
import com.thoughtworks.xstream.io.xml.DomDriver
import java.io.StringReader

class ExceptionAnalyzerResponseReaderV4 : ExceptionAnalyzerResponseReader {

    companion object {
        private val logger = Logger.getInstance(ExceptionAnalyzerResponseReaderV4::class.java)
    }

    override fun decodeResponse(response: String): ReportResult {
        logger.info("Decoding response from .NET Exception Analyzer: $response")
        return try {
            // XStream only deserializes allowed types, so every class of the response tree must be
            // listed; processAnnotations registers the element and attribute names that the
            // annotations declare.
            val xstream = XStream(DomDriver())
            xstream.classLoader = ResponseResult::class.java.classLoader
            xstream.allowTypes(
                arrayOf(
                    ResponseResult::class.java,
                    ResponseBody::class.java,
                    ResponseResultBody::class.java,
                    ActionResult::class.java,
                    Issue::class.java,
                    Action::class.java
                )
            )
            xstream.processAnnotations(ResponseResult::class.java)

            // A root of any other type throws ClassCastException, and the catch below turns that
            // into a FAILED entry.
            val parsedResult = xstream.fromXML(StringReader(response)) as ResponseResult

            val resultEntries = mutableListOf<ReportResultEntry>()

            // Top-level errors come first in the output, each prefixed with "Error: " inside the
            // bundle message.
            val errors = parsedResult.body.body.errors
            errors?.forEach {
                resultEntries.add(ReportResultEntry(
                        issueId = null,
                        issueLink = null,
                        message = DotNetReporterBundle.message("rider.ea.error.message", "Error: $it"),
                        status = SubmittedReportInfo.SubmissionStatus.FAILED))
            }

            // Create key -> url map to use for enrichment of actions
            val issues = HashMap<String, String>()
            // Issue keys accumulate across action results, so an entry gets a link here only for
            // keys from its own or earlier results. prepareReportResult later sees the full map.
            val actionResults = parsedResult.body.body.actionResults ?: listOf()
            for (actionResult in actionResults) {
                // This action result's errors are built now but appended only after its actions,
                // and only if none of those actions failed.
                val globalErrorEntries = actionResult.errors?.map { ReportResultEntry(
                        issueId = null,
                        issueLink = null,
                        message = DotNetReporterBundle.message("rider.ea.error.message", it),
                        status = SubmittedReportInfo.SubmissionStatus.FAILED) } ?: listOf()

                val issuesArray = actionResult.issues
                issuesArray?.forEach {
                    if (!it.key.isBlank())
                    {
                        issues[it.key] = it.url
                    }
                }

                val actionResultEntries = actionResult.actions
                        ?.mapNotNull { action ->
                            val key = action.key.takeUnless { it.isBlank() }
                            // Code is parsed as an integer: 1 is a match with an existing issue, 0
                            // is a newly created issue, and -1 is an error carrying the action
                            // text. Anything else, such as "2" or a non-numeric code, drops the
                            // action.
                            val (message, status) = when (action.code.toIntOrNull()) {
                                1 -> {
                                    // Duplicate and new-issue results need a key to name the
                                    // issue, so actions without a key are dropped.
                                    if (key.isNullOrBlank()) return@mapNotNull null
                                    DotNetReporterBundle.message("rider.ea.matched.existing.exception.message",
                                            key) to SubmittedReportInfo.SubmissionStatus.DUPLICATE
                                }
                                0 -> {
                                    if (key.isNullOrBlank()) return@mapNotNull null
                                    DotNetReporterBundle.message("rider.ea.created.new.issue.message",
                                            key) to SubmittedReportInfo.SubmissionStatus.NEW_ISSUE
                                }
                                -1 -> {
                                    DotNetReporterBundle.message("rider.ea.error.message",
                                            action.text) to SubmittedReportInfo.SubmissionStatus.FAILED
                                }
                                else -> return@mapNotNull null
                            }
                            // A failed action may lack a key, so its entry then carries neither a
                            // key nor a link.
                            return@mapNotNull ReportResultEntry(
                                    key,
                                    if (key.isNullOrBlank()) null else issues[key],
                                    message,
                                    status)
                        } ?: listOf()

                resultEntries.addAll(actionResultEntries)

                // With no actions, all() is true on the empty list, so the errors are still added;
                // a single FAILED action suppresses them.
                if (globalErrorEntries.any())
                {
                    if (actionResultEntries.all { it.status != SubmittedReportInfo.SubmissionStatus.FAILED }) {
                        resultEntries.addAll(globalErrorEntries)
                    }
                }
            }

            prepareReportResult(resultEntries, issues, parsedResult.value == "success")
        } catch (t: Throwable) {
            // Errors are logged except in unit test mode; with no application the comparison is
            // false and nothing is logged.
            if (ApplicationManager.getApplication()?.isUnitTestMode == false) {
                logger.error("Error parsing EA result", t, response)
            }

            val message = t.message ?: DotNetReporterBundle.message("rider.ea.unknown.error.message")
            prepareReportResult(listOf(ReportResultEntry(
                    issueId = null,
                    issueLink = null,
                    message = DotNetReporterBundle.message("rider.ea.exception.while.parsing.message", message),
                    status = SubmittedReportInfo.SubmissionStatus.FAILED)), mapOf(), false)
        }
    }
    
    /**
     * Joins the entries with <br/> inside HTML. Every message is escaped, and only NEW_ISSUE and
     * DUPLICATE entries get their key turned into a link.
     */
    private fun prepareReportResult(resultEntries: List<ReportResultEntry>, issues: Map<String, String>, isSuccess: Boolean): ReportResult {

        fun getEntryMessage(issues: Map<String, String>, entry: ReportResultEntry) : String {
            val key = entry.issueId
            // Escaping runs before the anchor is inserted, so the generated link stays markup.
            // Every occurrence of the key is replaced, and a key missing from the map stays plain
            // text.
            var message = XmlUtil.escape(entry.message)
            if (!key.isNullOrBlank())
            {
                val replacementLiteral = if (issues.containsKey(key)) "<a href=\"${issues[key]}\">$key</a>" else key
                message = message.replace(key, replacementLiteral)
            }
            return message
        }

        val message = XmlStringUtil.wrapInHtml(
                resultEntries.joinToString("<br/>") {
                    when (it.status) {
                        SubmittedReportInfo.SubmissionStatus.NEW_ISSUE -> getEntryMessage(issues, it)
                        SubmittedReportInfo.SubmissionStatus.DUPLICATE -> getEntryMessage(issues, it)
                        else -> { XmlUtil.escape(it.message) }
                    }
                })

        // An empty entry list gives a fixed no-messages text instead of empty HTML, and its status
        // is always ERROR.
        val messagesString = if (resultEntries.isEmpty()) DotNetReporterBundle.message("rider.ea.no.messages.received.message") else message
        val responseStatus = isSuccess && resultEntries.isNotEmpty()
        return ReportResult(messagesString, if (responseStatus) ResponseStatus.SUCCESS else ResponseStatus.ERROR, resultEntries)
    }
}
