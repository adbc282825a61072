/*
 * Runs the base project fixture through two tests in a row on one test-data project. The first
 * test copies the project away from the test data, opens it and loads its workspace. The second
 * gets the same open project and folder back. Closing the fixture then removes both.
 */
package com.jetbrains.cidr

import com.intellij.openapi.project.ProjectManager
import com.intellij.testFramework.TestApplicationManager
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File

class CidrProjectFixtureBaseTest {
  @Test
  fun `a test-data project is copied, opened once and loaded, and kept for the next test until closed`() {
    TestApplicationManager.getInstance()
    val data = CidrTestDataFixture(File("src/test/data/clion/main/testData/cmake").absoluteFile)
    val fixture = CMakeFolderFixture(data)
    fixture.setUp(javaClass.name, "first")
    fixture.initProjectAsDirectory("hello")
    val project = fixture.project
    val dir = fixture.projectDir
    try {
      assertNotEquals(data.getTestDataProjectsFile("hello").canonicalPath, File(dir.path).canonicalPath)
      assertTrue(dir.findChild("CMakeLists.txt") != null)
      assertEquals(listOf(File(dir.path).canonicalPath), fixture.contentRootPaths.map { File(it).canonicalPath })
      assertEquals(listOf(File(dir.path, "cmake-build-debug").canonicalPath), fixture.excludeRootPaths.map { File(it).canonicalPath })
      assertTrue(fixture.collectResolveConfigurationsNames(fixture.workspace.configurations).isNotEmpty())
      assertNotNull(fixture.findResolveConfigurationForTarget(fixture.firstResolveConfiguration.name))
      // Ends the first test without closing the project, which the second setUp and
      // initProjectAsDirectory then reuse.
      fixture.tearDown()

      fixture.setUp(javaClass.name, "second")
      fixture.initProjectAsDirectory("hello")
      assertSame(project, fixture.project)
      assertEquals(dir, fixture.projectDir)
    }
    finally {
      fixture.tearDown()
      fixture.closeProjectAndCleanup()
    }
    // These are checked only after closeProjectAndCleanup, since tearDown alone leaves the project
    // open and its copy on disk.
    assertFalse(project in ProjectManager.getInstance().openProjects)
    assertFalse(File(dir.path).exists())
  }
}
