/*
 * Tests the project's default backend service from the frontend side. Typing an opening
 * parenthesis in an opened C++ editor goes through the backend's C++ typed handler into a typing
 * session. The protocol model then names the editor's text control as that session's owner. A
 * second test maps the frontend's RenameElement action to the backend's Rename id and checks that
 * a C++ file sends it to the backend first.
 */
package com.jetbrains.rider.services

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.riderProjectDocumentOperationModel
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.document.getTextControlId
import com.intellij.psi.PsiManager
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.services.AppLevelIdeBackend
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.cpp.fileType.CppTypedHandler
import com.jetbrains.rider.editorActions.TypingSessions
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.SwingUtilities

class RiderDefaultBackendJobsTest {
  @TempDir
  lateinit var dir: Path

  /** A key typed in a C++ editor goes, with the project's backend's typed handler, into a typing session bound to the editor. */
  @Test
  fun `the project's registered backend gives the typed handler, and a typed key opens a typing session on the editor's text control`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() { f }\n"))!!
    FileEditorManager.getInstance(project).openFile(file, true)
    // The file was just opened with focus, so it is the selected text editor.
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    val backend = assertInstanceOf(RiderDefaultBackend::class.java, IdeBackend.getInstance(project))
    val typingSessions = TypingSessions.getInstance(project)
    // The caret move, the handler lookup and the typing run on the event dispatch thread, and the
    // test blocks until they are done.
    SwingUtilities.invokeAndWait {
      // Offset 14 is just past f in int main() { f }, so inserting the parenthesis there yields
      // the f( asserted below.
      editor.caretModel.moveToOffset(14)
      val handler = assertInstanceOf(CppTypedHandler::class.java, backend.getTypedHandler(editor))
      // The lambda inserts the typed character at the caret. STOP means that no later typed
      // handler processes the key.
      val result = typingSessions.type('(', handler, editor, backend) { c, e -> e.document.insertString(e.caretModel.offset, c.toString()) }
      assertEquals(TypedHandlerDelegate.Result.STOP, result)
    }
    assertEquals("int main() { f( }\n", editor.document.text)
    // Read from the frontend project session's protocol model. A null state makes the comparison
    // below fail, not throw.
    val state = getProtocolModel(project.getFrontendProjectSession()).riderProjectDocumentOperationModel.typingSession.value
    assertEquals(editor.getTextControlId(), state?.textControlId)
    // Closes the session and the file so that nothing stays open after the test.
    typingSessions.forceCloseActiveSession("a test")
    FileEditorManager.getInstance(project).closeFile(file)
  }

  /** The project's registered backend places an action by the backend's id of the frontend's action, as its
   *  registered support policies say: a C++ file's Rename goes to the backend first. */
  @Test
  fun `the project's registered backend sends a C++ file's rename to the backend first, by the backend's id of the action`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int x;\n"))!!)!!
    val backend = IdeBackend.getInstance(project)
    // The frontend's action id is first turned into the backend's own id, which is the id the
    // strategy lookup takes.
    val rename = AppLevelIdeBackend.getInstance().getBackendActionId("RenameElement")
    assertEquals("Rename", rename)
    assertEquals(ActionCallStrategy.BackendFirst, backend.getActionCallStrategy(file, rename))
  }
}
