/*
 * Turns IDE error events into reports for an exception analyzer service and sends them over HTTP.
 * submit asks for credentials first and builds every description on the calling thread. It then
 * hands the request, response decoding and consumer callback to a pooled thread.
 * buildExceptionDescription assembles the report text from getExceptionText, an attached JBR crash
 * log, product and OS properties, and any feedback description providers. The shared LOG receives
 * warnings for failed sends and unreadable attachments, and errors for failing providers.
 */
package com.jetbrains.rider.ea

import com.intellij.diagnostic.AbstractMessage
import com.intellij.ide.DataManager
import com.intellij.ide.FeedbackDescriptionProvider
import com.intellij.idea.IdeaLogger
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.ex.ApplicationInfoEx
import com.intellij.openapi.diagnostic.ErrorReportSubmitter
import com.intellij.openapi.diagnostic.IdeaLoggingEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.Consumer
import com.intellij.util.system.CpuArch
import com.intellij.util.system.OS
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.platform.diagnostics.BackendException
import com.jetbrains.rider.NetCoreUtil
import com.jetbrains.rider.ea.authorization.CredentialsDialog
import com.jetbrains.rider.ea.v4.ExceptionAnalyzerRequestWriterV4
import com.jetbrains.rider.ea.v4.ExceptionAnalyzerResponseReaderV4
import com.jetbrains.rider.protocol.ProtocolManager
import java.awt.Component
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import kotlin.text.Charsets
import java.util.UUID

/**
 * Shared by submit and the description helpers: warn is used for failed sends and unreadable
 * attachments, error for failing feedback providers.
 */
internal val LOG: Logger = Logger.getInstance(DotNetExceptionReporter::class.java)

/**
 * The IDE's error reporter (point `com.intellij.errorHandler`): the user signs in or chooses to stay anonymous, then
 * each error goes to the exception analyzer, which tells which issue it made or matched.
 */
class DotNetExceptionReporter : ErrorReportSubmitter() {
  override fun getReportActionText(): String = DotNetReporterBundle.message("rider.ea.report.action.text")

  // Returns false, without ever calling consumer, when the dialog is cancelled or yields no
  // credentials. Otherwise it returns true as soon as the send is scheduled, and consumer is
  // called later from the pooled thread.
  override fun submit(events: Array<out IdeaLoggingEvent>, additionalInfo: String?, parentComponent: Component,
                      consumer: Consumer<in SubmittedReportInfo>): Boolean {
    // The project may be null when the component's data context has none; it is passed on to the
    // dialog and to the feedback providers.
    val project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(parentComponent))
    val dialog = CredentialsDialog(project, parentComponent)
    if (!dialog.showAndGet()) return false
    val credentials = dialog.selectedItem()?.second ?: return false
    // Produces one bean per event, each with an empty trailing list. Attachment content reaches
    // the server only as text that appendJbrCrashInfo copies into the description.
    val exceptions = events.map { event ->
      val description = buildExceptionDescription(event, project, event.attachments.map(::ExceptionAttachment))
      ExceptionReportBean(description.summary, additionalInfo, description.description, description.pluginName, description.pluginVersion, emptyList())
    }
    // Runs the network round trip off the calling thread; runBlocking blocks only this pooled
    // thread.
    ApplicationManager.getApplication().executeOnPooledThread {
      val result = try {
        runBlocking {
          // With no known endpoint, error throws IllegalStateException, which the catch below
          // turns into an ERROR result.
          val url = DotNetReporterEndpoints.getLastKnownEndpointUrl() ?: error(DotNetReporterBundle.message("rider.ea.no.endpoint.message"))
          // Each submission gets a fresh random UUID; the last argument is true when any protocol
          // host is registered.
          val request = ExceptionAnalyzerRequestWriterV4().makeRequest(ExceptionReporterRequestBean(credentials, exceptions), UUID.randomUUID().toString(),
                                                                      ProtocolManager.getInstance().protocolHosts.isNotEmpty())
          // Creates a new client per submission and posts the request as text/xml. The status code
          // is not checked, so any body goes to the decoder.
          val response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI(url)).header("Content-Type", "text/xml")
                                                           .POST(HttpRequest.BodyPublishers.ofString(request)).build(),
                                                         HttpResponse.BodyHandlers.ofString())
          ExceptionAnalyzerResponseReaderV4().decodeResponse(response.body())
        }
      }
      catch (e: Exception) {
        // Only Exception is caught, so the failure is logged and its message, or its toString when
        // the message is null, is shown to the user.
        LOG.warn(e)
        ReportResult(DotNetReporterBundle.message("rider.ea.error.message", e.message ?: e.toString()), ResponseStatus.ERROR, emptyList())
      }
      // Only the first decoded entry is reported, however many events were sent. With no entry the
      // link is null, the id falls back to the result message and the status is FAILED.
      val entry = result.entries.firstOrNull()
      consumer.consume(SubmittedReportInfo(entry?.issueLink, entry?.issueId ?: result.message,
                                           entry?.status ?: SubmittedReportInfo.SubmissionStatus.FAILED))
    }
    return true
  }
}

/**
 * Checked in insertion order by plain substring search, so the first prefix found anywhere in the
 * exception text wins.
 */
private val knownNamespacesToPluginName = mapOf("JetBrains.ReSharper.Plugins.Unity" to "Unity Support",
                                                "JetBrains.ReSharper.Plugins.FSharp" to "F# Support")

/**
 * Returns the summary from getExceptionText together with a multi-part description. The parts are
 * separated by blank lines and mostly written as key = value lines, plus the plugin name and
 * version used by submit.
 */
internal fun buildExceptionDescription(event: IdeaLoggingEvent, project: Project?, attachments: List<ExceptionAttachment>): ExceptionDescription {
  val throwable = event.throwable
  val descriptionBuilder = StringBuilder()

  val appInfo = ApplicationInfoEx.getInstanceEx()
  val appNamesInfo = ApplicationNamesInfo.getInstance()
  val application = ApplicationManager.getApplication()
  val buildTime = appInfo.buildDate.toInstant().atOffset(ZoneOffset.UTC)
  val releaseBuildTime = appInfo.majorReleaseBuildDate.toInstant().atOffset(ZoneOffset.UTC)
  val build = appInfo.build
  // Strips a leading product code, so "RD-241.1234" with product code "RD" becomes "241.1234";
  // other build strings are kept unchanged.
  var buildNumberWithAllDetails = build.asString()
  if (buildNumberWithAllDetails.startsWith(build.productCode + "-")) {
    buildNumberWithAllDetails = buildNumberWithAllDetails.substring(build.productCode.length + 1)
  }
  val pluginInfo = event.plugin

  // Header line: product name, version, build and build date
  descriptionBuilder.append("${appNamesInfo.fullProductName} ${appInfo.majorVersion}.${appInfo.minorVersion} Build ${appInfo.apiVersion} Date ${DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(buildTime)}").append('\n')
  // The name and version header lines appear only for non-bundled plugins; a bundled plugin still
  // shows up in plugin.name below.
  if (pluginInfo != null && !pluginInfo.isBundled) {
    descriptionBuilder.append('\n')
    descriptionBuilder.append("Plugin Name: ${pluginInfo.name}").append('\n')
    descriptionBuilder.append("Plugin Version: ${pluginInfo.version}").append('\n')
  }

  val throwableText = getExceptionText(event)
  // The stack-trace lookup runs only when the event names no plugin, and in that case the version
  // stays null.
  val pluginName: String? = pluginInfo?.name ?: tryGetPluginNameUsingStackTrace(throwableText.text)
  val pluginVersion: String? = pluginInfo?.version

  // The crash log, when present, comes before the exception text.
  appendJbrCrashInfo(descriptionBuilder, attachments)

  descriptionBuilder.append('\n')
  descriptionBuilder.append(throwableText.text).append('\n')
  descriptionBuilder.append('\n')
  descriptionBuilder.append("last.action = ${IdeaLogger.ourLastActionId}").append('\n')

  if (pluginName != null) {
    descriptionBuilder.append("plugin.name = $pluginName").append('\n')
  }

  if (pluginVersion != null) {
    descriptionBuilder.append("plugin.version = $pluginVersion").append('\n')
  }

  descriptionBuilder.append('\n')
  descriptionBuilder.append("protocol.version = 1.1").append('\n')
  descriptionBuilder.append("app.name = ${appNamesInfo.productName}").append('\n')
  descriptionBuilder.append("app.name.full = ${appNamesInfo.fullProductName}").append('\n')
  descriptionBuilder.append("app.name.version = ${appInfo.versionName}").append('\n')
  descriptionBuilder.append("app.eap = ${appInfo.isEAP}").append('\n')
  descriptionBuilder.append("app.internal = ${application.isInternal}").append('\n')
  descriptionBuilder.append("app.build = ${appInfo.apiVersion}").append('\n')
  descriptionBuilder.append("app.version.major = ${appInfo.majorVersion}").append('\n')
  descriptionBuilder.append("app.version.minor = ${appInfo.minorVersion}").append('\n')
  descriptionBuilder.append("app.build.date = ${DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(buildTime)}").append('\n')
  descriptionBuilder.append("app.build.date.release = ${DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(releaseBuildTime)}").append('\n')
  descriptionBuilder.append("app.product.code = ${build.productCode}").append('\n')
  descriptionBuilder.append("app.build.number = ${buildNumberWithAllDetails}").append('\n')
  descriptionBuilder.append('\n')
  descriptionBuilder.append("os.cpu.arch = ${if (CpuArch.isEmulated()) CpuArch.CURRENT.toString() + "(emulated)" else CpuArch.CURRENT.toString()}").append('\n')
  descriptionBuilder.append("os.name = ${OS.CURRENT.name}").append('\n')
  descriptionBuilder.append("os.version = ${OS.CURRENT.version}").append('\n')
  descriptionBuilder.append("java.version = ${SystemInfo.JAVA_RUNTIME_VERSION}").append('\n')
  descriptionBuilder.append("java.vm.vendor = ${SystemInfo.JAVA_VENDOR}").append('\n')
  descriptionBuilder.append('\n')
  descriptionBuilder.append("UIUtil.isRetina = ${UIUtil.isRetina()}").append('\n')
  descriptionBuilder.append("JBUI.isHiDPI() = ${JBUIScale.isUsrHiDPI()}").append('\n')
  // Gives 1 only when neither user HiDPI nor Retina is reported; otherwise it gives 2.
  val imageScaleFactor = if (!JBUIScale.isUsrHiDPI() && !UIUtil.isRetina()) 1 else 2
  descriptionBuilder.append("ImageScaleFactor = $imageScaleFactor").append('\n')
  descriptionBuilder.append('\n')
  descriptionBuilder.append("netcore = ${NetCoreUtil.runOnNetCore()}").append('\n')
  descriptionBuilder.append('\n')

  // Each provider runs blocking on the calling thread. A null or empty description adds nothing,
  // and a throwing provider is logged and skipped so the rest of the report is still built.
  val feedbackExtensionPoint = application.extensionArea
    .getExtensionPoint<FeedbackDescriptionProvider>("com.intellij.feedbackDescriptionProvider")
  val extensions = feedbackExtensionPoint.extensions
  for (ext in extensions) {
    try {
      val pluginDescription = runBlocking {
        ext.getDescription(project)
      }
      if (!pluginDescription.isNullOrEmpty()) {
        descriptionBuilder.append(pluginDescription).append('\n')
        descriptionBuilder.append('\n')
      }
    }
    catch (t: Throwable) {
      LOG.error(t)
    }
  }

  return ExceptionDescription(throwableText.summary, descriptionBuilder.toString(),
                              pluginName,
                              pluginVersion)
}

// Appends the JBR crash report, if one is attached
private fun appendJbrCrashInfo(descriptionBuilder: StringBuilder, attachments: List<ExceptionAttachment>) {
  // Only the first attachment named jbr_err.txt is used; without one nothing is appended, not even
  // the blank line.
  val jbrErrTxt = attachments.firstOrNull { it.attachment.name == "jbr_err.txt" } ?: return
  descriptionBuilder.append('\n')
  try {
    // Reads the whole stream as UTF-8. If reading fails, a warning is logged and only the blank
    // line remains.
    jbrErrTxt.attachment.openContentStream().use { stream ->
      val jbrText = stream.readAllBytes().toString(Charsets.UTF_8)
      descriptionBuilder.append(jbrText).append('\n')
    }
  }
  catch (t: Throwable) {
    LOG.warn(t)
  }
}

/**
 * Extracts exception details from an event with an exception
 */
fun getExceptionText(event: IdeaLoggingEvent): ExceptionSummaryAndText {
  // Accepts a BackendException either as the event's throwable or wrapped as the throwable of an
  // AbstractMessage in the event data.
  val exception: BackendException? = event.throwable.let { it as? BackendException } ?: (event.data as? AbstractMessage)?.throwable as? BackendException
  if (exception != null) {
    // The backend exception text starts with summary lines, followed by a blank line and the details
    val lines = exception.exceptionText.split("\n")

    // Get all the first lines, to be used as a summary
    val longSummary = lines.map { it.trim() }.takeWhile { it.isNotEmpty() }.joinToString(" ")

    // Extract the exception text following the first blank line
    val text = lines.dropWhile { !it.isBlank() }.drop(1).joinToString("\n")
    // For "A\n B\n\nC\nD" the summary is "A B" and the text is "C\nD". Without any blank line the
    // text is empty.
    return getExceptionSummaryAndText(longSummary, text)
  }

  val throwableText = event.throwableText
  // With no throwable text, the event message, or a placeholder when it is null, becomes the
  // summary.
  if (throwableText.isBlank()) {
    val message = event.message ?: "(null event message)"
    return getExceptionSummaryAndText(message, "(no exception instance)")
  }

  // Only the part between the first and second ": " is kept as the message. So "x.FooException:
  // bad: y" gives the name "x.FooException" and the message "bad".
  val throwableSummary = throwableText.lineSequence().first().split(": ")
  val throwableName = throwableSummary[0]
  val throwableMessage = throwableSummary.getOrNull(1)

  // Prefix with the short exception type name, and add the throwable message if it differs from the event message
  val summaryTypePrefix = when (throwableName) {
    "java.lang.Throwable" -> ""
    else -> "${throwableName.substring(throwableName.lastIndexOf('.') + 1)}: "
  }
  // With "java.lang.IllegalStateException: boom" and event message "Failed" the summary is
  // "IllegalStateException: Failed (boom)". With event message "boom" it is just
  // "IllegalStateException: boom".
  val message = event.message ?: ""
  val longSummary = "$summaryTypePrefix${message}${
    if (throwableMessage != null && throwableMessage != event.message) " ($throwableMessage)" else ""
  }"

  // The marker line lets Java exception text be told apart from backend exception text, which gets
  // no marker.
  return getExceptionSummaryAndText(longSummary, "--- JAVA_EXCEPTION ---\n" + throwableText)
}

private fun getExceptionSummaryAndText(longSummary: String, text: String): ExceptionSummaryAndText {
  // Caps the summary at 200 characters, ending in an ellipsis when cut.
  val shortSummary = StringUtil.shortenTextWithEllipsis(longSummary, 200, 0, false)
  // When the summary was cut, the full version is put before the text, followed by a blank line,
  // so nothing is lost.
  return ExceptionSummaryAndText(shortSummary,
                                 (if (shortSummary != longSummary) "$longSummary\n\n" else "") + text)
}

/**
 * Returns null when no known namespace prefix appears in the text.
 */
private fun tryGetPluginNameUsingStackTrace(throwableText: String): String? {
  for ((namespacePrefix, pluginName) in knownNamespacesToPluginName) {
    if (throwableText.contains(namespacePrefix)) return pluginName
  }
  return null
}
