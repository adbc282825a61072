/*
 * Tests editor binding through RiderTextControlHost. Opening a C++ file gives its editor a text
 * control id with the document's id, and the host maps that id back to the editor. The editor gets
 * a RiderEditorSynchronizerWithTypingSession, and its document model holds a RiderTextControlModel
 * under the id. A caret move becomes that model's selection at once and reaches the backend peer
 * later; closing the editor undoes all of this. A .txt editor, and a diff copy of plain text, are
 * not bound, while a diff copy of a C++ file is. The last test shows a block queued with
 * runAfterProjectModelSync waiting through a command that puts the sync off.
 */
package com.jetbrains.rider.editors

import com.intellij.codeInsight.daemon.OutsidersPsiFileSupport
import com.intellij.idea.Host
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RiderTextBufferDocumentModel
import com.jetbrains.rd.ide.model.RiderTextControlModel
import com.jetbrains.rd.ide.model.SelectionRange
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rider.projectView.workspace.addProjectFile
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.components.StandInBackendPeer
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Toolkit
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.SwingUtilities
import javax.swing.Timer

class RiderTextControlHostJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `an editor opened in a project is bound as a text control, and its caret and selection reach the backend's model`() {
    val manager = Host.start().protocolManager
    val project = Host.openProject(dir)
    val peer = StandInBackendPeer.of(project.protocolHost.protocol)!!
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}\n"))!!
    val session = project.frontendProjectSession.appSession
    // assertInstanceOf returns the host already cast, so getEditor can be called on it.
    val host = assertInstanceOf(RiderTextControlHost::class.java, FrontendTextControlHost.getInstance(session))

    FileEditorManager.getInstance(project).openFile(file, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // The !! fails the test if the editor was not bound.
    val id = editor.getTextControlId()!!
    assertEquals(editor.document.getDocumentId(project), id.documentId)
    assertEquals(editor, host.getEditor(id))
    assertInstanceOf(RiderEditorSynchronizerWithTypingSession::class.java, editor.getEditorSynchronizer())
    // A plain cast is used here, so a different model type fails with ClassCastException.
    val document = session.protocol.documentsOperationModel.documents[id.documentId] as RiderTextBufferDocumentModel
    val model = assertInstanceOf(RiderTextControlModel::class.java, document.textControls[id])

    // With no selection, the caret at offset 4 is expected as a SelectionRange whose three values
    // are all 4.
    editor.caretModel.moveToOffset(4)
    assertEquals(SelectionRange(4, 4, 4), model.selection.valueOrNull?.selection)
    // This first caret change from the frontend carries frontend version 1.
    assertEquals(1, model.selection.valueOrNull?.version?.frontendVersion)
    waitFor {
      // Same polling as above: the factory throws until the peer has the model, and runCatching
      // turns that into null.
      val backend = runCatching { peer.protocol.getOrCreateExtension<DocumentsOperationModel>("documentsOperationModel") { error("not yet") } }.getOrNull()
      val backendDocument = backend?.documents?.get(id.documentId) as? RiderTextBufferDocumentModel
      (backendDocument?.textControls?.get(id) as? RiderTextControlModel)?.selection?.valueOrNull?.selection == SelectionRange(4, 4, 4)
    }

    // closing the editor unbinds it
    FileEditorManager.getInstance(project).closeFile(file)
    assertNull(editor.getTextControlId())
    assertNull(host.getEditor(id))
    // The document model fetched before closing no longer holds the control.
    assertNull(document.textControls[id])
  }

  @Test
  fun `an editor of a file that no backend feature covers is not bound, by the registered binding policies`() {
    Host.start()
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("notes.txt"), "notes\n"))!!

    FileEditorManager.getInstance(project).openFile(file, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    assertNull(editor.getTextControlId())
    // The check uses identity (===), so only this exact editor object counts.
    assertTrue(FrontendTextControlHost.getInstance(project.frontendProjectSession.appSession).editors.none { it === editor })
    FileEditorManager.getInstance(project).closeFile(file)
  }

  @Test
  fun `a diff's copy of a C++ file is bound as a sandbox of its original, a copy of plain text is not`() {
    Host.start()
    val project = Host.openProject(dir)
    val original = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    Files.createDirectories(dir.resolve("diff"))
    val copy = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("diff/main.cpp"), "int main() { return 1; }\n"))!!
    val text = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("diff/notes.txt"), "notes\n"))!!
    // markFile links each copy to an original path. main.cpp exists on disk, while the notes.txt
    // path was never written.
    OutsidersPsiFileSupport.markFile(copy, original.toString())
    OutsidersPsiFileSupport.markFile(text, dir.resolve("notes.txt").toString())

    // Each copy is opened, checked and closed before the next one, so selectedTextEditor always
    // refers to the file just opened.
    for ((file, bound) in listOf(copy to true, text to false)) {
      FileEditorManager.getInstance(project).openFile(file, true)
      val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
      assertEquals(bound, editor.getTextControlId() != null, file.name)
      FileEditorManager.getInstance(project).closeFile(file)
    }
  }

  /** A workspace change queues a sync of the editors with the project model; one that falls in a command is put off,
   *  and a block waiting for the sync waits on until it is done. */
  @Test
  fun `a block waiting for the project model sync waits through a command that puts the sync off`() {
    Host.start()
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}\n"))!!
    val ran = AtomicBoolean()
    // The whole block runs on the event dispatch thread. Queued work can therefore run only inside
    // the secondary loop below, never between these steps.
    SwingUtilities.invokeAndWait {
      // This workspace change queues a sync of the editors with the project model.
      WorkspaceModel.getInstance(project).addProjectFile(1, file)
      project.service<EditorsSynchronizer>().runAfterProjectModelSync { ran.set(true) }
      // the queued sync comes due inside the command, while a modal loop runs the event queue
      CommandProcessor.getInstance().executeCommand(project, {
        // A secondary loop keeps dispatching events while it blocks, so the queued sync comes due
        // inside the command.
        val loop = Toolkit.getDefaultToolkit().systemEventQueue.createSecondaryLoop()
        // The one-shot timer fires after 1500 ms on the event thread and ends the loop.
        Timer(1500) { loop.exit() }.apply { isRepeats = false }.start()
        loop.enter()
      }, "Typing", null)
      // The sync was put off by the command, so the waiting block has not run yet.
      assertFalse(ran.get())
    }
    // Once invokeAndWait returns, the event thread is free to run the sync, and the block then
    // sets the flag.
    waitFor { ran.get() }
  }

  /**
   * Polls every 20 ms and fails with "timed out" once 10,000 ms pass with the condition still
   * false.
   */
  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      assertTrue(System.currentTimeMillis() < end, "timed out")
      Thread.sleep(20)
    }
  }
}
