/*
 * Detects the ST-LINK GDB server path in a coroutine and writes it into the server field on the UI
 * thread, even while a modal dialog is showing.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class STLinkDebugTargetEditorCreateSTLinkPanelClosure1x1x5(
  private val serverExecutable: TextFieldWithHistoryWithBrowseButton
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // A null result, when nothing is found, ends the call here without touching the UI.
    val detectedPath = STLinkDebugTargetEditor.detectSTLinkGDBServerExecutable() ?: return

    // Only fill the field if the user has not entered anything yet.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // Checked at write time on the EDT, so text typed during detection is kept.
      if (serverExecutable.text.isBlank()) {
        serverExecutable.text = detectedPath.toString()
      }
    }
  }
}
