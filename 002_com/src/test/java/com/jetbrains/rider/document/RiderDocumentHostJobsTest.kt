/*
 * Follows a file from editor to backend. Opening it in an editor makes RiderDocumentHost, the
 * session's FrontendDocumentHost, bind its document. The document gets an RdFrontendDocumentId
 * whose documentInfo path is the file's path, a RiderTextBufferDocumentModel in the client's
 * documentsOperationModel, and a RiderDocumentSynchronizer. An edit made in a write command shows
 * up in the client model at once and in the backend peer's copy later, which waitFor polls for.
 * Closing the only editor removes the id, the client model and the documentInfo entry.
 */
package com.jetbrains.rider.document

import com.intellij.idea.Host
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RiderTextBufferDocumentModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rider.model.RdFrontendDocumentId
import com.jetbrains.rider.model.riderDocumentModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.components.StandInBackendPeer
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RiderDocumentHostJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a file opened in an editor is bound through the registered document host, and its edits reach the backend's copy`() {
    val manager = Host.start().protocolManager
    val project = Host.openProject(dir)
    // The peer is reached across the project's protocol. The !! fails the test if there is none.
    val peer = StandInBackendPeer.of(project.protocolHost.protocol)!!
    // The file is written to disk and then found through LocalFileSystem, so the editor opens a
    // real file.
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}\n"))!!
    val session = project.frontendProjectSession.appSession
    assertInstanceOf(RiderDocumentHost::class.java, FrontendDocumentHost.getInstance(session))

    FileEditorManager.getInstance(project).openFile(file, true)
    val document = FileEditorManager.getInstance(project).selectedTextEditor!!.document
    // the binding service gives a file's document its frontend id, with the file's path
    val id = assertInstanceOf(RdFrontendDocumentId::class.java, document.getDocumentId(project))
    assertEquals(file.path, project.solution.riderDocumentModel.documentInfo[id]?.path)
    val model = assertInstanceOf(RiderTextBufferDocumentModel::class.java, session.protocol.documentsOperationModel.documents[id])
    assertInstanceOf(RiderDocumentSynchronizer::class.java, document.getDocumentSynchronizer(session))

    // Document edits are made inside a write command action, which takes the write lock and opens
    // a command around the insert.
    WriteCommandAction.runWriteCommandAction(project) { document.insertString(0, "// x\n") }
    // No wait comes before this check, so the client model is expected to change during the write
    // command itself.
    assertEquals("// x\nint main() {}\n", model.text.currentText)
    waitFor {
      // Until the backend side has the extension, the factory throws. runCatching turns that into
      // null, so polling continues instead of creating the model on the peer.
      val backend = runCatching { peer.protocol.getOrCreateExtension<DocumentsOperationModel>("documentsOperationModel") { error("not yet") } }.getOrNull()
      (backend?.documents?.get(id) as? RiderTextBufferDocumentModel)?.text?.currentText == "// x\nint main() {}\n"
    }

    // closing its last editor unbinds it, and the binding service forgets it
    FileEditorManager.getInstance(project).closeFile(file)
    assertNull(document.getDocumentId(project))
    assertNull(session.protocol.documentsOperationModel.documents[id])
    assertNull(project.solution.riderDocumentModel.documentInfo[id])
  }

  /**
   * Polls every 20 ms for up to 10,000 ms. The condition is tested before the deadline, so a
   * condition that turns true at the last check still passes.
   */
  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      assertTrue(System.currentTimeMillis() < end, "timed out")
      Thread.sleep(20)
    }
  }
}
