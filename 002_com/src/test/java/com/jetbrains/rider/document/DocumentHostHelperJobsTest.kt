/*
 * Opens a C++ file in an editor, edits it, and drives the backend's document operations on the
 * project's protocol model. The backend's save request writes the edited document to disk and
 * leaves it no longer unsaved, and the afterDocumentInEditorSaved signal then reports the saved
 * path. A reload request afterwards reads a change made on disk into the document.
 */
package com.jetbrains.rider.document

import com.intellij.idea.Host
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.riderProjectDocumentOperationModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities

class DocumentHostHelperJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the backend's save of files writes their edited documents, and each save of a document is told to the backend`() {
    Host.start()
    val project = Host.openProject(dir)
    val path = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val file = LocalFileSystem.getInstance().findFileByNioFile(path)!!
    FileEditorManager.getInstance(project).openFile(file, true)
    val document = FileEditorManager.getInstance(project).selectedTextEditor!!.document
    val model = project.frontendProjectSession.protocolModel.riderProjectDocumentOperationModel
    // Holds each path the signal reports; the subscription lives until lifetime is terminated at
    // the end.
    val saved = CopyOnWriteArrayList<String>()
    val lifetime = LifetimeDefinition()
    model.afterDocumentInEditorSaved.advise(lifetime.lifetime) { saved += it }

    WriteCommandAction.runWriteCommandAction(project) { document.insertString(0, "// x\n") }
    // The second path names a file that does not exist, and the call still returns true.
    assertTrue(model.saveFiles.sync(listOf(file.path, dir.resolve("gone.cpp").toString())))
    assertEquals("// x\nint main() {}\n", Files.readString(path))
    assertTrue(!FileDocumentManager.getInstance().isDocumentUnsaved(document))
    SwingUtilities.invokeAndWait { } // the listener tells the backend later, on the event thread
    // Only the edited file is reported, not gone.cpp.
    assertEquals(listOf(file.path), saved)

    // a file the backend changed on disk is read again
    Files.writeString(path, "int main() { return 0; }\n")
    assertTrue(model.reloadFileAfterBackendChange.sync(file.path))
    assertEquals("int main() { return 0; }\n", document.text)
    // Ending the lifetime stops the listener before the file is closed.
    lifetime.terminate()
    FileEditorManager.getInstance(project).closeFile(file)
  }
}
