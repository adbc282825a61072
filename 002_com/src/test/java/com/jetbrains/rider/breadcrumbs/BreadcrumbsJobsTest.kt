/*
 * Checks that the breadcrumbs collector registered for a C++ file returns the crumbs the backend
 * puts into the document's crumbs session. The test marks the backend loaded and answers each
 * session with two crumbs. It then asks the collector for the crumbs at one offset.
 */
package com.jetbrains.rider.breadcrumbs

import com.intellij.codeInsight.breadcrumbs.FileBreadcrumbsCollector
import com.intellij.idea.Host
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.xml.breadcrumbs.NavigatableCrumb
import com.jetbrains.rd.ide.document.crumbsSession
import com.jetbrains.rd.ide.model.CrumbModel
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class BreadcrumbsJobsTest {
  /** A C++ file's breadcrumbs at an offset are the crumbs the backend answers the document's crumbs session with. */
  @Test
  fun `the registered collector shows the backend's crumbs of a C++ file`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "namespace n { int f() { return 1; } }\n"))!!
    val document = FileDocumentManager.getInstance().getDocument(file)!!
    val editor = EditorFactory.getInstance().createEditor(document, project)
    // The editor is released in finally, so a failing assertion leaves no editor open.
    try {
      SolutionLifecycleHost.getInstance(project).isBackendLoaded.value = true
      // Each session the document reports gets the same two crumbs, and the null check lets an
      // empty session value pass. "n" spans 0 to 37, the whole namespace line without its newline,
      // and "f" spans 14 to 35, from "int" to the closing brace of f.
      document.getDocumentSynchronizer(project)!!.modelDocument!!.crumbsSession.advise(project.lifetime) { session ->
        session?.crumbs?.set(listOf(CrumbModel("n", null, RdTextRange(0, 37), null, emptyList()), CrumbModel("f", "int ()", RdTextRange(14, 35), null, emptyList())))
      }
      val collector = FileBreadcrumbsCollector.EP_NAME.getExtensions(project).single { it.handlesFile(file) }
      // Offset 20 lies inside both ranges, so both crumbs come back, the namespace before the
      // function.
      val crumbs = collector.computeCrumbs(file, document, 20, null).toList()
      assertEquals(listOf("n", "f"), crumbs.map { it.text })
      // The second crumb's highlight starts at 14, the start of the range the backend gave.
      assertEquals(14, (crumbs[1] as NavigatableCrumb).highlightRange.startOffset)
    }
    finally {
      EditorFactory.getInstance().releaseEditor(editor)
    }
  }
}
