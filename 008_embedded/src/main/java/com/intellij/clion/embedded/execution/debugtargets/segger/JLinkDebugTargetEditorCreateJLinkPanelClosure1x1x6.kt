package com.intellij.clion.embedded.execution.debugtargets.segger

import com.intellij.clion.embedded.execution.wizard.JLinkServer
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Looks up the default GDB server location off the EDT and puts it into the field if the field is still blank.
internal class JLinkDebugTargetEditorCreateJLinkPanelClosure1x1x6(
  private val component: TextFieldWithHistoryWithBrowseButton
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The lookup runs on the IO dispatcher so any disk probing never blocks the UI thread.
    val location = withContext(Dispatchers.IO) { JLinkServer.findDefaultGdbserverLocation() }
    if (location != null) {
      // ModalityState.any() lets the update run even while a modal dialog, such as the settings
      // editor, is open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        // Rechecked on the EDT, since the user may have typed a path during the lookup; their
        // input is never overwritten.
        if (component.text.isBlank()) {
          component.text = location
        }
      }
    }
  }
}
