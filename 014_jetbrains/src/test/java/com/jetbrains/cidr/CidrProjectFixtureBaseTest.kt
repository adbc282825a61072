package com.jetbrains.cidr

import com.intellij.execution.ExecutionTarget
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.execution.CidrRunConfiguration
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File

class CidrProjectFixtureBaseTest {
  /** The parts a build system's fixture gives; this one builds nothing. */
  private class CMakeFolderFixture(data: CidrTestDataFixture) : CidrProjectFixtureBase<String>(data) {
    override fun doOpenProject(projectFile: VirtualFile, isInitProject: Boolean): Project = error("opened as a folder")
    override fun getBuildConfiguration(runConfiguration: CidrRunConfiguration, target: ExecutionTarget?): String? = null
    override fun doBuildOrCleanConfig(configuration: String, build: Boolean, listener: ProcessListener?): ExecutionResult<CidrBuildResult> =
      throw UnsupportedOperationException()
    override fun getConfigBuildId(buildConfiguration: String) = buildConfiguration
    override fun getCidrWorkspace(): CidrWorkspace = CMakeWorkspace.getInstance(project)
    override fun getWorkspaceModifiableModel(readConfig: Boolean): OCWorkspace.ModifiableModel =
      OCWorkspace.getInstance(project).getModifiableModel("test")
  }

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
      assertTrue(fixture.collectResolveConfigurationsNames(fixture.workspace.configurations).isNotEmpty())
      assertNotNull(fixture.findResolveConfigurationForTarget(fixture.firstResolveConfiguration.name))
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
    assertFalse(project in ProjectManager.getInstance().openProjects)
    assertFalse(File(dir.path).exists())
  }
}
