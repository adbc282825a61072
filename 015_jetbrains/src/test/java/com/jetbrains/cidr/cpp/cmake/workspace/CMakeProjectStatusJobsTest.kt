/*
 * This test checks the project-status fixes offered for a folder that has sources but no
 * CMakeLists.txt. The fixes provider must return a single "CMake: Configure project" group whose
 * two actions are visible and enabled. It must offer nothing once CMakeLists.txt exists.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.cpp.cmake.workspace.ui.CMakeProjectStatusAndFixesProvider
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class CMakeProjectStatusJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a folder without CMakeLists is offered select and load or create, as one configure group`() {
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    val provider = ProjectFixesProvider.EP_NAME.extensionList.single { it is CMakeProjectStatusAndFixesProvider }
    // The event is built for the ProjectFixes popup place; its data context is reused for
    // collecting and updating.
    val event = Host.event(project, null, ActionPlaces.getPopupPlace("ProjectFixes"))
    // collectFixes is called inside runBlocking; the result must hold exactly one fix, which is an
    // action group.
    val group = runBlocking { provider.collectFixes(project, null, event.dataContext) }!!.single() as ActionGroup
    assertEquals("CMake: Configure project", group.templateText)
    val children = group.getChildren(event).map { fix ->
      AnActionEvent(event.dataContext, fix.templatePresentation.clone(), event.place).also { fix.update(it) }.presentation
    }
    assertEquals(listOf("Select CMakeLists.txt and Load", "Create CMakeLists.txt"), children.map { it.text })
    assertEquals(listOf(true, true), children.map { it.isEnabledAndVisible })

    Files.writeString(dir.resolve("CMakeLists.txt"), "project(p)\n")
    // The file is only written to disk; the next collection already sees it and returns an empty
    // list.
    assertEquals(emptyList<Any>(), runBlocking { provider.collectFixes(project, null, event.dataContext) })
  }
}
