/*
 * Checks how watch roots pass between the backend and the file watcher. The first test opens a C++
 * project and follows the backend's printed messages, captured by wrapping Host.out. It then
 * writes a header to disk and waits for the backend to add it to the workspace model. The other
 * two tests drive VfsWatchRootManager directly. register queues a QueueItem holding an old and a
 * new QueueFileItem, and update applies the queue; dump then shows the roots, while a message-bus
 * listener records VFS create events to prove a folder is really watched.
 */
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rider.model.RdWatchRootInfo
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.awaitTrue
import com.jetbrains.rider.projectView.workspace.initCppWorkspace
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class VfsWatchRootJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the backend's watch roots reach the registered file system listener, and a header created in the project reaches the backend`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "#include \"extra.h\"\nint main() {}\n")
    val printed = CopyOnWriteArrayList<String>()
    val out = Host.out
    // Wraps rather than replaces the printer, so output still reaches it; the finally block puts
    // the original back for later tests.
    Host.out = { printed.add(it); out(it) }
    try {
      val project = Host.openProject(dir)
      assertTrue(SolutionExtListener.EP_NAME.extensionList.any { it is FileSystemModelProtocolListener })
      project.initCppWorkspace(dir, main)

      // the backend's root (the project's folder, which the platform watches already) is synced, and the backend told
      val host = VfsWatchRootHost.getInstance(project)
      // Polls until the backend reports the synced roots; the message must start with the project
      // folder's path.
      awaitTrue { printed.any { it.startsWith("[backend] watch roots synced by the frontend: $dir") } }
      // The project folder shows as a recursive external root; passing dump as the message shows
      // the actual text on failure.
      assertTrue(host.dump().startsWith("External roots: \n$dir Recursive: true\n"), host.dump())

      // a header made outside the IDE: the watcher's event makes the project model sync again, and the backend's
      // include analysis puts it in the project model's view
      awaitTrue { printed.any { it.startsWith("[backend] project model view:") } }
      Files.writeString(dir.resolve("extra.h"), "int extra();\n")
      val header = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(dir.resolve("extra.h"))!!
      // Entities for the header appear only after the watcher's event has made the backend sync
      // again and include it, so this waits on the whole chain.
      awaitTrue { WorkspaceModel.getInstance(project).getProjectModelEntities(header, project).isNotEmpty() }
    }
    finally {
      Host.out = out
    }
  }

  @Test
  fun `a root outside the project is watched while the backend asks for it, one inside is left to the platform`(@TempDir outside: Path) {
    val project = Host.openProject(dir)
    val created = CopyOnWriteArrayList<String>()
    ApplicationManager.getApplication().messageBus.connect(project).subscribe(VirtualFileManager.VFS_CHANGES, object : BulkFileListener {
      override fun after(events: List<VFileEvent>) { events.filterIsInstance<VFileCreateEvent>().forEach { created.add(it.path) } }
    })
    val manager = VfsWatchRootManager(LocalFileSystem.getInstance(), VfsWatchRootFilter(project))
    val root = outside.toFile()
    // An old item of null and a new item is an addition; RdWatchRootInfo(true, true) on this
    // folder gives the "Recursive: true" entry asserted below.
    manager.register(VfsWatchRootManager.QueueItem(root, null, VfsWatchRootManager.QueueFileItem.create(root, RdWatchRootInfo(true, true))))
    // a file root is watched through its folder
    val inside = dir.resolve("a.cpp").toFile()
    manager.register(VfsWatchRootManager.QueueItem(inside, null, VfsWatchRootManager.QueueFileItem.create(inside, RdWatchRootInfo(false, false))))
    manager.update()
    // Both roots appear after a single update; the surrounding newlines make each match a whole
    // dump line.
    assertTrue(manager.dump().contains("\n$dir Recursive: false\n") && manager.dump().contains("\n$outside Recursive: true\n"), manager.dump())

    Files.writeString(outside.resolve("one.h"), "")
    awaitTrue { created.any { it.endsWith("one.h") } }

    // the backend's removal stops the watch
    manager.register(VfsWatchRootManager.QueueItem(root, VfsWatchRootManager.QueueFileItem.create(root, RdWatchRootInfo(true, true)), null))
    manager.update()
    assertFalse(manager.dump().contains(outside.toString()))
    Files.writeString(outside.resolve("two.h"), "")
    // An absence cannot be awaited, so the test sleeps for a fixed window and then checks that no
    // create event for two.h arrived.
    Thread.sleep(500)
    assertFalse(created.any { it.endsWith("two.h") }, created.toString())
  }
  @Test
  fun `a recursive requester makes a watched folder's watch recursive, and a root added and removed before an update is not watched`(@TempDir outside: Path) {
    val project = Host.openProject(dir)
    val created = CopyOnWriteArrayList<String>()
    ApplicationManager.getApplication().messageBus.connect(project).subscribe(VirtualFileManager.VFS_CHANGES, object : BulkFileListener {
      override fun after(events: List<VFileEvent>) { events.filterIsInstance<VFileCreateEvent>().forEach { created.add(it.path) } }
    })
    val manager = VfsWatchRootManager(LocalFileSystem.getInstance(), VfsWatchRootFilter(project))
    // The root is outside/root; creating sub with it gives deep.h a folder to be written into
    // later.
    val root = Files.createDirectories(outside.resolve("root/sub")).parent.toFile()
    val header = root.resolve("a.h")
    // The header comes first and is watched through its folder, non-recursively; the second
    // registration of that same folder must then turn the watch recursive.
    manager.register(VfsWatchRootManager.QueueItem(header, null, VfsWatchRootManager.QueueFileItem.create(header, RdWatchRootInfo(false, false))))
    manager.update()
    manager.register(VfsWatchRootManager.QueueItem(root, null, VfsWatchRootManager.QueueFileItem.create(root, RdWatchRootInfo(true, true))))
    manager.update()
    // A single entry for the folder now says Recursive: true, and deep.h in sub below proves that
    // events come from that depth.
    assertTrue(manager.dump().contains("\n$root Recursive: true\n"), manager.dump())
    Files.writeString(root.toPath().resolve("sub/deep.h"), "")
    awaitTrue { created.any { it.endsWith("deep.h") } }

    val other = Files.createDirectories(outside.resolve("other")).toFile()
    val item = VfsWatchRootManager.QueueFileItem.create(other, RdWatchRootInfo(true, true))
    // One QueueFileItem instance is queued as an addition and then as a removal before any update,
    // so the update sees no net change and the folder is never watched.
    manager.register(VfsWatchRootManager.QueueItem(other, null, item))
    manager.register(VfsWatchRootManager.QueueItem(other, item, null))
    manager.update()
    Files.writeString(other.toPath().resolve("x.h"), "")
    Thread.sleep(500)
    assertFalse(created.any { it.endsWith("x.h") }, created.toString())
  }
}
