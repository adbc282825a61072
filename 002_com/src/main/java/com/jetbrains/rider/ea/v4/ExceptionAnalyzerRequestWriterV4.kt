/*
 * Builds the XML body of an exception analyzer submit request, with one RequestAction per reported
 * exception. makeRequest can add a version tag read from the first protocol host. It then writes
 * nested elements into a StringWriter through the XMLStreamHelpers extensions and returns the
 * text. Summary and description go through process, which filters characters and hides possible
 * user paths; comments only get the character filtering.
 */
package com.jetbrains.rider.ea.v4

import com.fasterxml.aalto.out.OutputCharTypes
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.getLogger
import com.jetbrains.rider.ea.ExceptionAnalyzerRequestWriter
import com.jetbrains.rider.ea.ExceptionReporterRequestBean
import com.jetbrains.rider.ea.util.hidePossibleUserPaths
import com.jetbrains.rider.model.rdShellModel
import com.jetbrains.rider.protocol.ProtocolManager
import com.jetbrains.rider.utils.XMLStreamHelpers
import java.io.StringWriter
import javax.xml.stream.XMLOutputFactory

/**
 * Writes exception reports as XML requests for the exception analyzer server.
 */
class ExceptionAnalyzerRequestWriterV4 : ExceptionAnalyzerRequestWriter {
  /**
   * Matched case-insensitively against each message; a match adds a tag parameter carrying
   * backendActionDiagnosticTagName.
   */
  private val backendActionDiagnosticPrefix = "Backend `action requirement"
  private val backendActionDiagnosticTagName = "Action Diagnostics"

  companion object {
    /**
     * Characters flagged by the character table are dropped unless listed here; backspace is
     * replaced by its escaped two-character text.
     */
    private val blacklistedXmlSymbolsToReplacement = mapOf(Pair('\b', """\b"""))
    private val logger = getLogger<ExceptionAnalyzerRequestWriterV4>()

  }

  /**
   * Each character whose code is below the table size and whose entry equals 1 is dropped or
   * replaced. Every other character, including any at or beyond the table size, is copied
   * unchanged.
   */
  private fun processBlacklistedSymbols(message: String) : String {
    val stringBuilder = StringBuilder(message.count())
    val charTable = OutputCharTypes.getUtf8CharTypes().OTHER_CHARS
    for (c in message) {
      // The bounds check comes first, so characters with codes past the table are never indexed
      // and are always kept.
      if (c.code < charTable.count() && charTable[c.code] == 1) {
        if (blacklistedXmlSymbolsToReplacement.containsKey(c)) {
          stringBuilder.append(blacklistedXmlSymbolsToReplacement[c])
        }
      } else {
        stringBuilder.append(c)
      }
    }

    return stringBuilder.toString()
  }

  /**
   * If filtering or path hiding throws, the error is logged and the original message is returned,
   * so the report is still written.
   */
  private fun process(message: String): String {
    return try {
      hidePossibleUserPaths(processBlacklistedSymbols(message))
    }
    catch (t: Throwable) {
      logger.error(t)
      message
    }
  }

  override suspend fun makeRequest(requestBean: ExceptionReporterRequestBean, actionId: String, addVersionTag: Boolean): String {
    val waveMarketingVersion = if (addVersionTag) {
      val randomProtocolHost = ProtocolManager.getInstance().protocolHostsFlow.first()
      val wordWaveMarketingName = randomProtocolHost.protocol.rdShellModel.waveMarketingName

      // Null here, like addVersionTag being false, skips the version TagParameter for every
      // action.
      wordWaveMarketingName.valueOrNull
    } else {
      null
    }

    val xmlOutputFactory = XMLOutputFactory.newInstance()

    val sw = StringWriter()
    var xml = xmlOutputFactory.createXMLStreamWriter(sw)
    try {
      with(XMLStreamHelpers) {
        with(xml) {
          writeStartElement("request")
          attribute("protocol", "5.0")
          writeStartElement("body")
          writeStartElement("RequestBody")
          attribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
          element("Product", "ANY")
          element("ProductVersion", "0")
          // Credentials are written inside RequestBody, before the Actions element opens.
          with(requestBean.credentialsState) { writeToXml(xml) }
          writeStartElement("Actions")

          // The fifth component is ignored, and each action reuses the same actionId for both Guid
          // elements.
          requestBean.exceptions.forEach { (message, comment, description, pluginName, _, attachmentUrls) ->
            writeStartElement("RequestAction")
            element("Type", "Submit")
            element("Guid", actionId)
            writeStartElement("Parameters")
            writeStartElement("RequestParameter")
            attribute("xsi:type", "ExceptionParameterWithAttachments")
            element("Guid", actionId)
            element("Summary", process(message))
            element("Description", process(description))
            // A null comment becomes an empty Comment element; comments are not path-masked.
            val processedComment = if (comment != null) processBlacklistedSymbols(comment) else ""
            element("Comment", processedComment)
            element("Private", "false")
            if (attachmentUrls.isNotEmpty()) {
              writeStartElement("AttachmentUrls")
              for (url in attachmentUrls) {
                element("string", url)
              }
              writeEndElement()
            }
            // Closes the exception parameter, so the tag parameters below become its siblings
            // within Parameters.
            writeEndElement()
            if (waveMarketingVersion != null) {
              writeStartElement("RequestParameter")
              attribute("xsi:type", "TagParameter")
              element("Tag", waveMarketingVersion)
              writeEndElement()
            }

            if (message.startsWith(backendActionDiagnosticPrefix, true)) {
              writeStartElement("RequestParameter")
              attribute("xsi:type", "TagParameter")
              element("Tag", backendActionDiagnosticTagName)
              writeEndElement()
            }

            if (pluginName != null) {
              writeStartElement("RequestParameter")
              attribute("xsi:type", "TagParameter")
              element("Tag", pluginName)
              writeEndElement()
            }
            // Closes Parameters, then RequestAction.
            writeEndElement()
            writeEndElement()
          }

          // Closes Actions, RequestBody, body and request, in reverse order of opening.
          writeEndElement()
          writeEndElement()
          writeEndElement()
          writeEndElement()
        }
      }
    } finally {
      // Runs even when writing fails; the exception still propagates, and nothing is returned.
      xml.close()
    }

    return sw.toString()
  }
}
