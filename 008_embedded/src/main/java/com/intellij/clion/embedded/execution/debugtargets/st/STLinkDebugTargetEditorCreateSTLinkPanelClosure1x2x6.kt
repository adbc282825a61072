/*
 * Detects the STM32CubeProgrammer bin directory in a coroutine and writes it into the programmer
 * field on the UI thread, even while a modal dialog is showing.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class STLinkDebugTargetEditorCreateSTLinkPanelClosure1x2x6(
  private val programmerPath: TextFieldWithHistoryWithBrowseButton
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // A null result, when no directory is found, ends the call here without touching the UI.
    val detectedPath = STLinkDebugTargetEditor.detectSTM32CubeProgrammerBin() ?: return

    // Only fill the field if the user has not entered anything yet.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // Whitespace-only text counts as blank, and the check runs on the EDT at write time, so text
      // typed during detection is kept.
      if (programmerPath.text.isBlank()) {
        programmerPath.text = detectedPath.toString()
      }
    }
  }
}
