/*
 * Runs the registered RadFileStructure action end to end on a C++ editor. The file gets id 7 in
 * the workspace model. A file-summary handler records each requested id and returns compact text,
 * and a formatter handler spaces the braces and adds a newline after the closing "};". The action
 * must be disabled without an editor and enabled with one. It is then performed, the test polls
 * until the scratch file is open, and it compares the scratch's content and the recorded ids with
 * what is expected.
 */
package com.jetbrains.cidr.radler.junie

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FileSummary
import com.jetbrains.rd.ide.model.junieModel
import com.jetbrains.rider.model.radFormatterModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.addProjectFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RadFileStructureJobsTest {
  @TempDir
  lateinit var dir: Path

  /** The file-structure action on a C++ editor: the backend's summary of the file, formatted, in a new scratch file. */
  @Test
  fun `the registered file structure action puts the backend's formatted summary of the file in a scratch file`() {
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("foo.cpp"), "struct A { int f(); };\n"))!!
    WorkspaceModel.getInstance(project).addProjectFile(7, file)
    val asked = mutableListOf<Int>()
    project.solution.junieModel.getFileSummary.set { _, request -> asked += request.elementId; RdTask.fromResult(FileSummary("struct A{int f();};")) }
    // Traced on the summary: "struct A{int f();};" becomes "struct A { int f();};" after the first
    // replace, then "struct A { int f(); };\n" after the second, which is the scratch content
    // asserted below.
    project.solution.radFormatterModel.doFormatText.set { _, range -> RdTask.fromResult(range.text.replace("{", " { ").replace("};", " };\n")) }

    val action = ActionManager.getInstance().getAction("RadFileStructure")
    // A real editor on the file's document supplies the EDITOR data for the enabled case. It is
    // released in finally, so a failed assertion does not leave it open.
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project)
    try {
      // Each event gets a cloned template presentation, so update on one event does not change the
      // other's enabled state or the template itself.
      fun event(withEditor: Boolean) = AnActionEvent.createFromDataContext("EditorPopup", action.templatePresentation.clone(),
        SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).apply { if (withEditor) add(CommonDataKeys.EDITOR, editor) }.build())
      // Without EDITOR in the data context, update leaves the action disabled.
      assertFalse(event(false).also { action.update(it) }.presentation.isEnabled, "no editor")
      val event = event(true)
      action.update(event)
      assertTrue(event.presentation.isEnabled)
      action.actionPerformed(event)

      // The expected scratch is named after the source file without its extension plus
      // "_structure.txt" (foo.cpp gives foo_structure.txt), under the config directory's scratches
      // folder.
      val scratch = PathManager.getConfigDir().resolve("scratches/scratches/foo_structure.txt")
      val opened = { FileEditorManager.getInstance(project).openFiles.any { it.path == scratch.toString() } }
      val deadline = System.currentTimeMillis() + 10_000
      // Polls every 20 ms for up to 10 s for the scratch to be open among the editor's files; the
      // content is read only after that.
      while (!opened() && System.currentTimeMillis() < deadline) Thread.sleep(20)
      assertTrue(opened())
      assertEquals("struct A { int f(); };\n", Files.readString(scratch))
      // The summary was requested exactly once, with the id 7 given to the file above.
      assertEquals(listOf(7), asked)
    }
    finally {
      EditorFactory.getInstance().releaseEditor(editor)
    }
  }
}
