/*
 * Checks the annotation fixture on the Meson "mhello" test project through a code-insight fixture
 * whose hooks for adding and removing files do nothing. After setup, the project's
 * CHECK_INSPECTIONS user data reads DISABLED, and after the annotation fixture's teardown it is
 * null. In between, a clean C++ file passes assertOK, and assertError for a message the file lacks
 * throws AssertionError.
 */
package com.jetbrains.cidr.lang.daemon

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.CidrCodeInsightFixture
import com.jetbrains.cidr.CidrCodeInsightFixtureAdapter
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.external.system.fixtures.MesonProjectFixture
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.psi.OCFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.File

class CidrAnnotationFixtureTest {
  @Test
  fun `a clean C++ file checked through the annotation fixture with the registered inspections is OK, an expected error that is not there fails`() {
    TestApplicationManager.getInstance()
    val projectFixture = MesonProjectFixture(CidrTestDataFixture(File("src/test/data/meson").absoluteFile))
    val insight = CidrCodeInsightFixture(projectFixture, object : CidrCodeInsightFixtureAdapter<MesonProjectFixture>(projectFixture) {
      override fun addFileToProject(file: VirtualFile) {}
      override fun removeFileFromProject(file: VirtualFile) {}
    })
    val annotations = CidrAnnotationFixture(projectFixture, insight, "annotations")
    projectFixture.setUp(javaClass.name, "annot")
    try {
      projectFixture.initProjectAndWait("mhello")
      insight.setUp()
      annotations.setUp()
      val project = projectFixture.project
      assertEquals(CidrAnnotationFixture.InspectionsCheck.DISABLED, project.getUserData(CidrAnnotationFixture.CHECK_INSPECTIONS))
      // The selection markers are stripped from the file, as the following assertion on its text
      // shows.
      annotations.assertOK("int ma<selection>in</selection>() { return 0; }\n", OCFile::class.java, CLanguageKind.CPP)
      assertEquals("int main() { return 0; }\n", annotations.file.text)
      assertThrows<AssertionError> {
        annotations.assertError("int main() { return 0; }\n", OCFile::class.java, "no such error", false, CLanguageKind.CPP)
      }
      // Teardown runs in reverse of setup: annotations, then code insight, then the project in
      // finally.
      annotations.tearDown()
      assertNull(project.getUserData(CidrAnnotationFixture.CHECK_INSPECTIONS))
      insight.tearDown()
    }
    finally {
      projectFixture.tearDown()
      projectFixture.closeProjectAndCleanup()
    }
  }
}
