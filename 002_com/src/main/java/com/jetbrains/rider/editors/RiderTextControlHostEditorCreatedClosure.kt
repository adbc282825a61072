/*
 * Holds back an editor-created event for the host until the referenced project is open, then
 * passes it on through superEditorCreated. With the patch engine disabled, an editor whose
 * document already belongs to one of the host's opened editors is passed on only after the project
 * model sync, if a project is set. Any other editor is passed on at once.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicReference

internal class RiderTextControlHostEditorCreatedClosure(
  private val projectRef: AtomicReference<Project?>,
  private val host: RiderTextControlHost,
  private val event: EditorFactoryEvent
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // -1 means nothing has been logged yet, so the first wait logs at once.
    var timeout = -1L
    // Poll while the project is set but not yet open, logging at most once per second
    while (projectRef.get()?.isOpen == false) {
      if (timeout == -1L || System.currentTimeMillis() - timeout >= 1_000) {
        scope.thisLogger().info("Project is not open yet. wait")

        timeout = System.currentTimeMillis()
      }
      delay(10)
    }
    if (isPatchEngineEnabled()) {
      host.superEditorCreated(event)
    }
    else {
      val fileOpened = host.openedEditors.values.map { it.document }.contains(event.editor.document)

      val editorCreatedCall = {
        host.superEditorCreated(event)
      }

      if (fileOpened && projectRef.get() != null) {
        projectRef.get()!!.service<EditorsSynchronizer>().runAfterProjectModelSync(editorCreatedCall)
      }
      else {
        editorCreatedCall.invoke()
      }
    }
  }
}
