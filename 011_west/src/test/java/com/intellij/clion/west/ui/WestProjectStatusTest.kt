package com.intellij.clion.west.ui

import com.intellij.clion.west.actions.LoadWestProjectAction
import com.intellij.clion.west.ui.projectStatus.WestProjectStatusAndFixesProvider
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.project.ui.popup.ProjectFixAction
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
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

    val fix = runBlocking { provider.collectFixes(project, file, context) }!!.single() as ProjectFixAction
    assertEquals("cmake.load.project", fix.fixId)
    assertTrue(fix.delegate is LoadWestProjectAction)

    Files.delete(config)
    assertEquals(emptyList<Any>(), runBlocking { provider.collectFixes(project, file, context) })
  }
}
