/*
 * Opens a C++ snippet through the code-insight fixture on the Meson "mhello" project and checks
 * the documentation for the element at the caret. configure gives a pair whose second part is that
 * element, here "answer" from "int <caret>answer = 42;". The first render lambda's HTML holds "a
 * variable" and passes assertDoc. The second lambda never closes its <b>, and assertDoc throws
 * AssertionError for it.
 */
package com.jetbrains.cidr.lang.documentation

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.CidrCodeInsightFixture
import com.jetbrains.cidr.CidrCodeInsightFixtureAdapter
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.external.system.fixtures.MesonProjectFixture
import com.jetbrains.cidr.lang.CLanguageKind
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.File

class CidrDocumentationFixtureTest {
  @Test
  fun `the element at the caret of a file opened through the code-insight fixture is documented, and a doc that is no XML fails`() {
    TestApplicationManager.getInstance()
    val projectFixture = MesonProjectFixture(CidrTestDataFixture(File("src/test/data/meson").absoluteFile))
    val insight = CidrCodeInsightFixture(projectFixture, object : CidrCodeInsightFixtureAdapter<MesonProjectFixture>(projectFixture) {
      override fun addFileToProject(file: VirtualFile) {}
      override fun removeFileFromProject(file: VirtualFile) {}
    })
    projectFixture.setUp(javaClass.name, "doc")
    try {
      projectFixture.initProjectAndWait("mhello")
      insight.setUp()
      val target = CidrDocumentationFixture.configure(insight, "int <caret>answer = 42;\n", CLanguageKind.CPP, true)
      assertEquals("answer", target.second.text)
      // The element parameter is nullable, hence the !! in each lambda.
      val docs = CidrDocumentationFixture { element, _ -> "<html><b>${element!!.text}</b><br>a variable</html>" }
      docs.assertDoc(target, "a variable")
      val broken = CidrDocumentationFixture { element, _ -> "<html><b>${element!!.text}</html>" }
      assertThrows<AssertionError> { broken.assertDoc(target) }
      insight.tearDown()
    }
    finally {
      projectFixture.tearDown()
      projectFixture.closeProjectAndCleanup()
    }
  }
}
