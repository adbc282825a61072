/*
 * Tests quick documentation in a C++ editor in two steps. First, a handler set on the host model
 * answers the lightweight session call, and the documentation target provider turns that element
 * info into the target's presentation text and HTML. Second, a session placed in the model's
 * session map for the editor's text control makes the documentation popup visible. The editor is
 * created on the file's document and released in finally, whatever fails.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.idea.Host
import com.intellij.lang.documentation.ide.IdeDocumentationTargetProvider
import com.intellij.lang.documentation.ide.impl.isDocumentationPopupVisible
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.psi.PsiManager
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.LightweightQuickDocSession
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class QuickDocJobsTest {
  /** Quick documentation in a C++ editor comes from the backend, through the registered provider, and a session the backend opens shows. */
  @Test
  fun `the backend's documentation at the caret, and of a session it opens, is shown`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int twice(int x);\n"))!!
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project)
    try {
      val model = project.solution.quickDocHostModel
      val asked = mutableListOf<Int>()
      // Records each requested offset and answers at once with a fixed name and text, so the
      // target below can be compared with them.
      model.runLightweightSession.set { _, request -> asked += request.offset; RdTask.fromResult(LightweightQuickDocSession(QuickDocElementInfo("function twice", "int twice(int x)"))) }
      // Offset 5 lies inside the word twice in int twice(int x);. The next assertion checks that
      // exactly this offset, asked once, reached the handler.
      val targets = IdeDocumentationTargetProvider.getInstance(project).documentationTargets(editor, PsiManager.getInstance(project).findFile(file)!!, 5)
      assertEquals(listOf(5), asked)
      assertEquals("function twice", targets.single().computePresentation().presentableText)
      assertEquals("int twice(int x)", (targets.single().computeDocumentation() as DocumentationResult.Documentation).html())

      // Bound to this editor through its text control id, and given its info before it is put into
      // the map.
      val session = QuickDocSession(editor.getTextControlId())
      session.info.set(QuickDocElementInfo("x", "the parameter"))
      // Adding the session to the model's map is what the popup check right after relies on.
      model.quickDocSessions[1] = session
      assertTrue(isDocumentationPopupVisible(project))
    }
    finally {
      EditorFactory.getInstance().releaseEditor(editor)
    }
  }
}
