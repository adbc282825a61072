/*
 * Checks, on a CMakeLists one level below the opened application, that the West load fix appears
 * only inside a West workspace. It also checks that loading through that fix applies the
 * workspace's build directory. Each test builds its own workspace instead of using WestTestBase.
 */
package com.intellij.clion.west.ui

import com.intellij.clion.west.actions.LoadWestProjectAction
import com.intellij.clion.west.settings.WestSettings
import com.intellij.clion.west.ui.projectStatus.WestProjectStatusAndFixesProvider
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.project.ui.popup.ProjectFixAction
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class WestProjectStatusTest {
  @TempDir
  lateinit var ws: Path

  @Test
  fun `a selected CMakeLists is offered the West load fix only below a West workspace`() {
    val config = Files.createDirectories(ws.resolve(".west")).resolve("config")
    Files.writeString(config, "[manifest]\npath = zephyr\n")
    val app = Files.createDirectories(ws.resolve("apps/hello"))
    val lists = Files.writeString(Files.createDirectories(app.resolve("src")).resolve("CMakeLists.txt"), "project(hello)\n")
    Host.start()
    val project = Host.openProject(app)
    val provider = ProjectFixesProvider.EP_NAME.extensionList.single { it is WestProjectStatusAndFixesProvider }
    val file = LocalFileSystem.getInstance().findFileByNioFile(lists)!!
    val context = Host.event(project, file).dataContext

    // The single fix is the CMake load fix, with LoadWestProjectAction as its delegate.
    val fix = runBlocking { provider.collectFixes(project, file, context) }!!.single() as ProjectFixAction
    assertEquals("cmake.load.project", fix.fixId)
    assertTrue(fix.delegate is LoadWestProjectAction)

    // Without .west/config the same file gets no fixes, so the workspace is looked up again on
    // every call.
    Files.delete(config)
    assertEquals(emptyList<Any>(), runBlocking { provider.collectFixes(project, file, context) })
  }

  @Test
  fun `Load West Project runs the load dependencies, so the project builds where the West config says`() {
    // dir-fmt = out sets the build directory that the load is expected to use.
    Files.writeString(Files.createDirectories(ws.resolve(".west")).resolve("config"), "[manifest]\npath = zephyr\n[build]\ndir-fmt = out\n")
    val app = Files.createDirectories(ws.resolve("apps/hello"))
    val lists = Files.writeString(Files.createDirectories(app.resolve("src")).resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.20)\nproject(hello)\n")
    Host.start()
    val project = Host.openProject(app)
    WestSettings.getInstance(project).loadState(WestSettings.State(westExecutable = File("../stubs/bin/west").canonicalPath))

    // The action runs with the nested CMakeLists as its file and must be enabled there.
    assertTrue(Host.runAction("West.LoadWestProject", project, lists).isEnabled)
    val workspace = CMakeWorkspace.getInstance(project)
    val deadline = System.currentTimeMillis() + 60_000
    // Waits until a configuration generates into src/out and no reload is running: "out" is
    // resolved against the loaded CMakeLists' directory, not the opened application.
    while (!(workspace.modelConfigurationData.any { it.generationDir == app.resolve("src/out").toFile() } && !workspace.isReloading) &&
           System.currentTimeMillis() < deadline) Thread.sleep(50)
    // The config's dir-fmt has reached the West settings.
    assertEquals("out", WestSettings.getInstance(project).state.buildDir)
    assertEquals(listOf(app.resolve("src/out").toFile()), workspace.modelConfigurationData.map { it.generationDir })
    // Remaining reloads must end before the temporary workspace is deleted.
    workspace.waitForReloadsToFinish(60_000)
  }
}
