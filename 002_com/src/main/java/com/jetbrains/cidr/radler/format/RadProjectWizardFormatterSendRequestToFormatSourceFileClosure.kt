package com.jetbrains.cidr.radler.format

import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.framework.RdTaskResult

/**
 * The backend formatter's answer for a wizard's source file: its formatted text replaces the document; no text or a failed
 * request leaves the document as it is.
 */
internal class RadProjectWizardFormatterSendRequestToFormatSourceFileClosure(private val document: Document) : (RdTaskResult<String?>) -> Unit {
  override fun invoke(result: RdTaskResult<String?>) {
    if (result !is RdTaskResult.Success) {
      log("Cannot format project file: $result")
      return
    }
    val formatted = result.value ?: return
    WriteCommandAction.runWriteCommandAction(null) { document.setText(formatted) }
  }
}
