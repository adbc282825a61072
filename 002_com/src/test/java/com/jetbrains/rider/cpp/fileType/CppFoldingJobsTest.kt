/*
 * Checks the folding builder registered for C++ against files written to disk. It gives one region
 * over two or more leading include lines and none over a single include, and it takes its
 * collapsed-by-default state from the user's collapse-imports setting.
 */
package com.jetbrains.rider.cpp.fileType

import com.intellij.codeInsight.folding.CodeFoldingSettings
import com.intellij.idea.Host
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.LanguageFolding
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

class CppFoldingJobsTest {
  @Test
  fun `the folding builder registered for C++ folds the leading include lines, but not a single one`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    fun regions(text: String, collapsed: Boolean = true): List<String> {
      // Each file is named after its text's length, and the texts here all differ in length, so
      // each call gets a file of its own.
      val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("f${text.length}.cpp").apply { writeText(text) })!!
      val psi = PsiManager.getInstance(project).findFile(vf)!!
      val document = FileDocumentManager.getInstance().getDocument(vf)!!
      val builder = LanguageFolding.INSTANCE.allForLanguage(psi.language).single() as FoldingBuilderEx
      return builder.buildFoldRegions(psi, document, false).map {
        assertEquals(collapsed, builder.isCollapsedByDefault(it.element))
        "${it.range.substring(document.text)} as ${builder.getPlaceholderText(it.element)}"
      }
    }
    assertEquals(listOf("#include <a.h>\n#include \"b.h\" as #include ..."),
                 regions("// top\n#pragma once\n#include <a.h>\n#include \"b.h\"\n\nint x;\n"))
    assertEquals(emptyList<String>(), regions("#include <a.h>\nint x;\n"))
    // the user's "fold imports by default" choice decides whether the fold starts collapsed
    val settings = CodeFoldingSettings.getInstance()
    settings.COLLAPSE_IMPORTS = false
    try {
      assertEquals(1, regions("#include <a.h>\n#include <b.h>\n", collapsed = false).size)
    }
    finally {
      // CodeFoldingSettings is shared by the whole application, so the finally puts the value back
      // even if the assertion fails.
      settings.COLLAPSE_IMPORTS = true
    }
  }
}
