/*
 * Formats C++ files by handing the work to a formatter model reached through the rd protocol.
 * format passes the file to doFormat and returns the input range unchanged. doFormat returns
 * without doing anything for non-C++ files and while the patch engine has an active patch. When
 * the document has a protocol id, a formatting request for that document and range is started
 * without waiting for it. Otherwise the whole text, path and range are sent in a blocking call,
 * and the reply replaces the document text.
 */
package com.jetbrains.cidr.radler.format

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.ExternalFormatProcessor
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.lang.toRdLanguageOrThrow
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rdclient.util.idea.toRdTextRange
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import com.jetbrains.rider.model.RadDocumentRange
import com.jetbrains.rider.model.RadStringRange
import com.jetbrains.rider.model.radFormatterModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol

class RadExternalFormatter : ExternalFormatProcessor {
  override fun getId() = "cpp"

  override fun activeForFile(file: PsiFile): Boolean {
    return file is CppFile
  }

  /**
   * No indent string is computed here; null is returned for every line offset.
   */
  override fun indent(source: PsiFile, lineStartOffset: Int): String? {
    return null
  }

  override fun format(source: PsiFile, range: TextRange, canChangeWhiteSpacesOnly: Boolean, keepLineBreaks: Boolean, enableBulkUpdate: Boolean, cursorOffset: Int): TextRange {
    doFormat(source.project, source, range, enableBulkUpdate)
    // The returned range is always the one passed in. It is not adjusted for text the formatter
    // inserted or removed.
    return range
  }

  @Suppress("SameParameterValue")
  private fun doFormat(
      project: Project,
      source: PsiFile,
      range: TextRange,
      enableBulkUpdate: Boolean
  ) {
    // Only C++ files are formatted, and nothing is done while the patch engine has an active patch.
    if (source !is CppFile) return

    val hostSession = getFrontendProjectSession(project).appSession
    val engine = hostSession.getEngine()
    if (engine.hasActivePatch) return

    val radLanguage = CppLanguage.toRdLanguageOrThrow()

    val radFormatterModel = project.solution.radFormatterModel

    val document = source.viewProvider.document
    if (document == null) {
      LOG.warn("Cannot format file $source: document is null")
      return
    }

    // A null id means the document is not known on the protocol side, so formatting falls back to
    // sending the raw text.
    val documentId = document.getDocumentId(project)
    if (documentId == null) {
      val virtualFile = source.virtualFile
      if (virtualFile == null) {
        LOG.warn("Cannot format file $source: non-physical file")
        return
      }

      @Suppress("LocalVariableName")
      val _range = range.toRdTextRange()
      // The full file text is sent; the range limits the part that the backend formats.
      val text = source.text
      val stringRange = RadStringRange(text, virtualFile.path, _range, radLanguage)
      // The call blocks until a reply arrives or the long-running timeout expires. A null result
      // is treated as a timeout.
      val formatted = radFormatterModel.doFormatText.callSynchronously(stringRange, project.protocol, timeouts = RpcTimeouts.longRunning)

      if (formatted != null)
        // The whole document is replaced with the formatted text, not only the range.
        document.setText(formatted)
      else
        LOG.warn("Cannot format file $source: timeout during reformatting of it.")
      return
    }

    @Suppress("LocalVariableName")
    val _range = range.toRdTextRange()
    val rangeToFormat = RadDocumentRange(documentId, _range, radLanguage)
    // The request is started without waiting for its result. It is bound to the project's
    // lifetime.
    radFormatterModel.doFormatDocument.start(project.lifetime, rangeToFormat)
  }
}

private val LOG = logger<RadExternalFormatter>()
