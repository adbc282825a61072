package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.idea.Host
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.LanguageFolding
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class BackendFoldingJobsTest {
  /** The backend's foldings of an open C++ file (the stand-in backend's, by a scan of its text) become its editor's fold regions. */
  @Test
  fun `the backend's foldings become the editor's fold regions, replace the include folding and go when the backend drops them, the last one too`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val text = "#include <a.h>\n#include <b.h>\n/* a\n b */\nint f() {\n  return 1;\n}\n"
    val vf = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("f.cpp"), text).toString())!!
    val document = FileDocumentManager.getInstance().getDocument(vf)!!
    val editor = EditorFactory.getInstance().createEditor(document, project)
    fun regions(count: Int): List<FoldRegion> {
      val deadline = System.currentTimeMillis() + 30_000
      while (editor.foldingModel.allFoldRegions.size != count && System.currentTimeMillis() < deadline) Thread.sleep(50)
      return editor.foldingModel.allFoldRegions.toList()
    }
    val regions = regions(2)
    assertEquals(listOf("/* a\n b */ as /*...*/", "\n  return 1;\n as ..."), regions.map { "${text.substring(it.startOffset, it.endOffset)} as ${it.placeholderText}" })
    // the include folding of the C++ builder stops once the backend's foldings are shown
    val psi = PsiManager.getInstance(project).findFile(vf)!!
    assertEquals(0, (LanguageFolding.INSTANCE.allForLanguage(psi.language).single() as FoldingBuilderEx).buildFoldRegions(psi, document, false).size)
    // the comment is blanked out: the backend drops its folding and its region goes, the block's stays
    WriteCommandAction.runWriteCommandAction(project) { document.replaceString(regions[0].startOffset, regions[0].endOffset, " ".repeat(10)) }
    assertSame(regions[1], regions(1).single())
    // the block is blanked out too: the backend drops its last folding and adds none, and the last region goes
    WriteCommandAction.runWriteCommandAction(project) { document.replaceString(regions[1].startOffset - 1, regions[1].endOffset + 1, " ".repeat(15)) }
    assertEquals(0, regions(0).size)
    EditorFactory.getInstance().releaseEditor(editor)
    ApplicationManager.getApplication().invokeAndWait {}
  }
}
