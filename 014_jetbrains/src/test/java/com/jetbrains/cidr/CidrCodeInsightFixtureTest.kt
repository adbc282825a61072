/*
 * Checks the code-insight fixture over a Meson project fixture and an adapter that records what it
 * is told. Marked text must become a C++ file in the project folder, opened with the caret at the
 * marker. On tear-down the file must be deleted and taken back out of the project.
 */
package com.jetbrains.cidr

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.cpp.external.system.fixtures.MesonProjectFixture
import com.jetbrains.cidr.lang.psi.OCFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class CidrCodeInsightFixtureTest {
  @Test
  fun `a C++ file opens in the editor of a Meson project through the fixture, its caret where the text marks it, and goes at tear-down`() {
    // Starts the test application before any fixture is built.
    TestApplicationManager.getInstance()
    val projectFixture = MesonProjectFixture(CidrTestDataFixture(File("src/test/data/meson").absoluteFile))
    val added = mutableListOf<VirtualFile>()
    // This adapter keeps a list in place of a build system, so the test can see files join and
    // leave the project.
    val adapter = object : CidrCodeInsightFixtureAdapter<MesonProjectFixture>(projectFixture) {
      override fun addFileToProject(file: VirtualFile) { added += file }
      override fun removeFileFromProject(file: VirtualFile) { added -= file }
    }
    val fixture = CidrCodeInsightFixture(projectFixture, adapter)
    projectFixture.setUp(javaClass.name, "cpp")
    try {
      projectFixture.initProjectAndWait("mhello")
      fixture.setUp()
      val file: OCFile = fixture.configureByTextCpp("int ma<caret>in() { return 0; }\n")
      assertEquals("int main() { return 0; }\n", file.text)
      // The marker follows "int ma", six characters, and is removed from the text, so the caret
      // lands at offset 6.
      assertEquals(6, fixture.caretOffset)
      assertEquals(emptyList<String>(), fixture.getIconsAsStrings(file, null))
      assertEquals(File(projectFixture.projectDirPath, "test.cpp").canonicalPath, File(file.virtualFile.path).canonicalPath)
      assertEquals(listOf(file.virtualFile), FileEditorManager.getInstance(projectFixture.project).selectedFiles.toList())
      assertEquals(listOf(file.virtualFile), added)
      fixture.tearDown()
      assertFalse(File(file.virtualFile.path).exists())
      assertTrue(added.isEmpty())
    }
    finally {
      projectFixture.tearDown()
      projectFixture.closeProjectAndCleanup()
    }
  }
}
