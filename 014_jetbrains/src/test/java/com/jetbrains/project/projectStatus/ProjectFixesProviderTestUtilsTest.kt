/*
 * Checks doTest against the CMake project status provider in a temporary folder opened as a
 * project. With only main.cpp there, the provider's fixes match a "CMake: Configure project" group
 * of two actions, and null fails. Once CMakeLists.txt is written, null matches and that group
 * fails.
 */
package com.jetbrains.project.projectStatus

import com.intellij.idea.Host
import com.jetbrains.cidr.cpp.cmake.workspace.ui.CMakeProjectStatusAndFixesProvider
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class ProjectFixesProviderTestUtilsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `doTest compares a registered provider's fixes with the expected tree, and no fixes with null`() {
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    // single throws unless exactly one registered provider is the CMake one.
    val provider = ProjectFixesProvider.EP_NAME.extensionList.single { it is CMakeProjectStatusAndFixesProvider }
    val configure = ActionGroupMock(null, listOf(ActionGroupMock("CMake: Configure project",
      listOf(AnActionMock("Select CMakeLists.txt and Load"), AnActionMock("Create CMakeLists.txt")))))
    doTest(provider, null, project, configure)
    assertThrows<AssertionError> { doTest(provider, null, project, null) }

    Files.writeString(dir.resolve("CMakeLists.txt"), "project(p)\n")
    doTest(provider, null, project, null)
    assertThrows<AssertionError> { doTest(provider, null, project, configure) }
  }
}
