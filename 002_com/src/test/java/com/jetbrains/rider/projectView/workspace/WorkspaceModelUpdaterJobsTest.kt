/*
 * Checks that the backend's project model for an opened project reaches the registered workspace
 * model updater and ends up in the workspace model. The project holds a C++ source and the header
 * it includes. The test writes both files, opens the project, subscribes to add events and starts
 * the C++ workspace. It then polls until the model is synced and holds the header, and finally
 * checks the solution entity, its children and the ids the add events carried.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class WorkspaceModelUpdaterJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the backend's project model view reaches the registered updater, which syncs it into the workspace model and tells its events`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "#include \"util.h\"\nint main() {}\n")
    Files.writeString(dir.resolve("util.h"), "int util();\n")
    val project = Host.openProject(dir)
    assertTrue(SolutionExtListener.EP_NAME.extensionList.any { it is WorkspaceModelUpdater.ProtocolListener })
    val added = CopyOnWriteArrayList<WorkspaceModelEvents.AddEntityEvent>()
    // Subscribed before the workspace starts, so that no add event is missed. The copy-on-write
    // list lets events be recorded from another thread while the test reads it.
    WorkspaceModelEvents.getInstance(project).addSignal.advise(Lifetime.Eternal) { added.add(it) }

    project.initCppWorkspace(dir, main)

    // the backend syncs its view after its first reload, later reloads update the live model
    val updater = WorkspaceModelUpdater.getInstance(project)
    val events = WorkspaceModelEvents.getInstance(project)
    val model = WorkspaceModel.getInstance(project)
    val header = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(dir.resolve("util.h"))!!
    val deadline = System.currentTimeMillis() + 10_000
    // Polls every 10 ms for up to 10 seconds and waits for both the synced flag and the header's
    // entity. On timeout the loop simply ends, and the assertion below fails with the updater's
    // state dump as its message.
    while (!(events.synced.value && model.getProjectModelEntities(header, project).isNotEmpty()) && System.currentTimeMillis() < deadline) Thread.sleep(10)
    assertTrue(updater.isLiveMode.value && events.synced.value, updater.dumpCurrentState())

    // the solution (its folder) with the source and the header it includes, each under its backend id
    val solution = model.getSolutionEntity()!!
    assertTrue(solution.descriptor is RdSolutionDescriptor)
    assertEquals(0, solution.getId(project))
    val entity = model.getProjectModelEntities(header, project).single()
    // The header's single entity must be a project file descriptor that sits directly under the
    // solution entity.
    assertTrue(entity.descriptor is RdProjectFileDescriptor && solution.isParentOf(entity))
    assertEquals(setOf("main.cpp", "util.h"), solution.childrenEntities.map { it.name }.toSet())
    // each entity's addition was told with its backend id
    assertEquals(setOf(0, 1, 2), added.mapNotNull { it.id }.toSet())
  }
}
