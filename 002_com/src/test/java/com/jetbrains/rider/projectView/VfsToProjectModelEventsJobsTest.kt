package com.jetbrains.rider.projectView

import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectState
import com.jetbrains.rider.model.RdProjectType
import com.jetbrains.rider.projectView.workspace.addProjectModelEntity
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities

class VfsToProjectModelEventsJobsTest {
  @TempDir
  lateinit var dir: Path

  /** Opens [dir] as a project whose backend project (id 2) is the folder itself, and creates `b.cpp` in it. */
  private fun openProjectWithNewFile(): Pair<Project, String> {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    WorkspaceModel.getInstance(project).update("project") { storage ->
      storage.addProjectModelEntity(2, RdProjectDescriptor(RdProjectState.Ready, null, false, false, true, RdProjectType.Default, false, null,
        emptyList(), null, UUID.randomUUID(), "app", "app", RdCustomLocation(dir.toString())), "file://$dir", null)
    }
    return project to LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("b.cpp"), "int b;\n"))!!.path
  }

  /** Tells the VFS listeners of [event], inside a command when [inCommand]; gives what the backend printed. */
  private fun tell(project: Project, event: VFileEvent, inCommand: Boolean): List<String> {
    val printed = CopyOnWriteArrayList<String>()
    val out = Host.out
    Host.out = { printed.add(it) }
    try {
      val publish = Runnable { ApplicationManager.getApplication().messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES).after(mutableListOf(event)) }
      SwingUtilities.invokeAndWait { if (inCommand) CommandProcessor.getInstance().executeCommand(project, publish, "New File", null) else publish.run() }
    }
    finally {
      Host.out = out
    }
    return printed.filter { it.startsWith("[backend] project model:") }
  }

  @Test
  fun `a file a command creates in a project's folder is added to the backend's project model through the registered listener`() {
    val (project, path) = openProjectWithNewFile()
    assertEquals(listOf("[backend] project model: RdAddItemsCommand(items=[RdAddItemData(itemLocation=$path, parentId=2, relativeTo=null, includeContent=true)])"),
      tell(project, VFileCreateEvent(this, path), inCommand = true))
  }

  @Test
  fun `a change a refresh found, or one made outside a command, is not sent`() {
    val (project, path) = openProjectWithNewFile()
    assertEquals(emptyList<String>(), tell(project, VFileCreateEvent(path), inCommand = true))
    assertEquals(emptyList<String>(), tell(project, VFileCreateEvent(this, path), inCommand = false))
  }
}
