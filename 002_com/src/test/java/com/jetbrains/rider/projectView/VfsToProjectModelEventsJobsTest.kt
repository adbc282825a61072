/*
 * Checks which file changes made through the VFS are forwarded to the backend's project model.
 * Each test opens a project with a project entity (id 2) for the folder and a file entity (id 3)
 * for `a.cpp`. It then runs a VFS write on the Swing thread, either inside a command or outside
 * one. While the write runs, the host's output is captured, and only lines printed as
 * project-model messages are returned for comparison. The expected lines show the backend command
 * each change becomes: add, rename or exclude. A change outside a command, or a change event
 * published directly, yields no line.
 */
package com.jetbrains.rider.projectView

import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.application.WriteAction
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectState
import com.jetbrains.rider.model.RdProjectType
import com.jetbrains.rider.projectView.workspace.addProjectModelEntity
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities

class VfsToProjectModelEventsJobsTest {
  @TempDir
  lateinit var dir: Path

  /** Opens [dir] as a project whose backend project (id 2) is the folder itself, with `a.cpp` in it as its file (id 3). */
  private fun openProject(): Project {
    // The host is started before the project is opened.
    Host.start().protocolManager
    val project = Host.openProject(dir)
    // The file is written on disk before its entity is added, so the entity's URL names an
    // existing file.
    val a = Files.writeString(dir.resolve("a.cpp"), "int a;\n")
    // Both entities are added in one update; the file entity's parent is the project entity, which
    // is why new items carry parentId=2.
    WorkspaceModel.getInstance(project).update("project") { storage ->
      val app = storage.addProjectModelEntity(2, RdProjectDescriptor(RdProjectState.Ready, null, false, false, true, RdProjectType.Default, false, null,
        emptyList(), null, UUID.randomUUID(), "app", "app", RdCustomLocation(dir.toString())), "file://$dir", null)
      storage.addProjectModelEntity(3, RdProjectFileDescriptor(false, false, "", null, null, "a.cpp", RdCustomLocation(a.toString())), "file://$a", app)
    }
    return project
  }

  /** Runs [write] on the project's folder through the VFS, inside a command when [inCommand]; gives what the backend's
   *  project model was told. */
  private fun write(project: Project, inCommand: Boolean, write: (VirtualFile) -> Unit): List<String> {
    // Thread-safe, since the output hook may be called off the Swing thread.
    val printed = CopyOnWriteArrayList<String>()
    val out = Host.out
    // The original output hook is restored in the finally block even if the write throws.
    Host.out = { printed.add(it) }
    try {
      // The `!!` fails the test if the VFS cannot find the temporary folder.
      val folder = LocalFileSystem.getInstance().findFileByNioFile(dir)!!
      // VFS modifications run inside a write action; the write can throw IOException.
      val run = Runnable { WriteAction.run<IOException> { write(folder) } }
      // invokeAndWait blocks until the write, and any command wrapping it, has finished on the
      // Swing thread.
      SwingUtilities.invokeAndWait { if (inCommand) CommandProcessor.getInstance().executeCommand(project, run, "Files", null) else run.run() }
    }
    finally {
      Host.out = out
    }
    // Other output printed during the write is dropped, so the lists compare only project-model
    // messages.
    return printed.filter { it.startsWith("[backend] project model:") }
  }

  @Test
  fun `a file a command creates in a project's folder is added to the backend's project model through the registered listener`() {
    val project = openProject()
    // b.cpp is created under the folder that backs entity 2, so it becomes parentId=2, with its
    // full path and includeContent=true.
    assertEquals(listOf("[backend] project model: RdAddItemsCommand(items=[RdAddItemData(itemLocation=$dir/b.cpp, parentId=2, relativeTo=null, includeContent=true)])"),
      write(project, inCommand = true) { it.createChildData(this, "b.cpp") })
  }

  @Test
  fun `a project file a command renames or deletes is renamed or excluded in the backend's project model`() {
    val project = openProject()
    // Renaming the file behind entity 3 becomes a rename of id 3 to the new name.
    assertEquals(listOf("[backend] project model: RdRenameItemsCommand(items=[RdRenameItemData(id=3, newName=c.cpp)])"),
      write(project, inCommand = true) { it.findChild("a.cpp")!!.rename(this, "c.cpp") })
    // Puts the file back under its old name with java.nio, outside the VFS and outside any
    // command, so the deletion step can find a.cpp again.
    Files.move(dir.resolve("c.cpp"), dir.resolve("a.cpp"))
    // Deleting a project file excludes it by its id.
    assertEquals(listOf("[backend] project model: RdExcludeItemsCommand(ids=[3])"),
      write(project, inCommand = true) { it.findChild("a.cpp")!!.delete(this) })
  }

  @Test
  fun `a change made outside a command, or a refresh found, is not sent`() {
    val project = openProject()
    // The same creation that is forwarded inside a command sends nothing outside one.
    assertEquals(emptyList<String>(), write(project, inCommand = false) { it.createChildData(this, "b.cpp") })
    assertEquals(emptyList<String>(), write(project, inCommand = true) {
      // A creation event published directly on the VFS change topic sends nothing, even inside a
      // command.
      ApplicationManager.getApplication().messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES).after(mutableListOf(VFileCreateEvent("$dir/b.cpp")))
    })
  }
}
