/*
 * Checks the lookups on project-model entities in the workspace model, the files a project
 * affects, and the registered dump of the workspace model. Each test builds a solution tree with
 * addSolution inside one update. The tree is a solution entity (id 1) with a pointer entity to it,
 * a project "app" (id 2) under the solution, and `main.cpp` (id 3) under the project. The ids come
 * from the external mapping that addProjectModelEntity fills, so lookups by id and id-by-file read
 * that mapping. The dump test points the log path at a temporary folder while the action runs,
 * then reads the newest dump file from there.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdNameLocation
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectState
import com.jetbrains.rider.model.RdProjectType
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionState
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

class WorkspaceModelJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a solution's project and file are found in the project's workspace model by file, by id and by project`() {
    val project = Host.openProject(dir)
    // writeString returns the written path; the `!!` fails if the VFS cannot find the new file.
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}\n"))!!
    val model = WorkspaceModel.getInstance(project)
    model.update("solution") { storage -> addSolution(storage, file.path) }

    // Exactly one entity must map to the file, the one with id 3.
    val entity = model.getProjectModelEntities(file, project).single()
    assertEquals(3, entity.getId(project))
    assertEquals(file.path, entity.getFile()!!.path)
    assertTrue(entity.isProjectFile() && entity.isConnectedToBackend(project))
    // Walks up from the file to the project entity named "app", id 2.
    val app = entity.containingProjectEntity()!!
    assertEquals("app", app.name)
    // Only the project is returned, not the solution or the file.
    assertEquals(listOf(app), model.findProjects())
    assertEquals(listOf(app), model.findProjectsByName("app"))
    // The solution entity is found through the pointer entity added in addSolution.
    assertTrue(model.getSolutionEntity()!!.isParentOf(entity))
    assertEquals(entity, model.getProjectModelEntity(3))
    // The file's ids come from the same mapping, here just [3].
    assertEquals(listOf(3), model.getProjectModelIds(file, project))

    // the solution's removal takes its project and file with it
    model.update("remove") { storage -> storage.removeEntity(storage.entities(SolutionPointerEntity::class.java).single().solutionEntity!!) }
    assertEquals(emptyList<ProjectModelEntity>(), model.getProjectModelEntities(file, project))
    assertNull(model.getProjectModelEntity(3))
  }

  @Test
  fun `a project's affected files take in the files under it only with its internal items`() {
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}\n"))!!
    val model = WorkspaceModel.getInstance(project)
    model.update("solution") { storage -> addSolution(storage, file.path) }
    // The `!!` fails if id 2 is not mapped.
    val app = model.getProjectModelEntity(2)!!

    // With internal items included, main.cpp under the project is among its affected files;
    // without them it is not.
    assertTrue(HashSet<VirtualFile>().also { app.fillAffectedVirtualFilesRecursive(it, true) }.contains(file))
    assertFalse(HashSet<VirtualFile>().also { app.fillAffectedVirtualFilesRecursive(it, false) }.contains(file))
  }

  @Test
  fun `the registered workspace model dump lists the project model's entities with their backend ids`(@TempDir logs: Path) {
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}\n"))!!
    WorkspaceModel.getInstance(project).update("solution") { storage -> addSolution(storage, file.path) }
    val action = ActionManager.getInstance().getAction("DumpIdeaProjectModel")
    // The dump is written under idea.log.path, so the property points at the temporary folder. The
    // old value is restored in finally, or the property is cleared if it was unset.
    val old = System.setProperty("idea.log.path", logs.toString())
    try {
      // The data context holds only the project; "MainMenu" is the place name passed to the event.
      action.actionPerformed(AnActionEvent.createFromDataContext("MainMenu", action.templatePresentation.clone(),
        SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).build()))
    }
    finally {
      if (old == null) System.clearProperty("idea.log.path") else System.setProperty("idea.log.path", old)
    }
    // Takes the first file whose name starts with "WorkspaceModel-". get() throws if the action
    // wrote none.
    val dump = Files.list(logs).use { files -> files.filter { it.fileName.toString().startsWith("WorkspaceModel-") }.findFirst().get() }
    val lines = Files.readAllLines(dump)
    // The third line of the dump names the entity source, which is TestEntitySource for every
    // entity here.
    assertEquals("EntitySource: TestEntitySource", lines[2])
    // On failure, the whole dump is shown as the assertion message.
    assertTrue(lines.any { it.endsWith("ID=3 Name=main.cpp Type=RdProjectFileDescriptor") }, lines.joinToString("\n"))
    assertTrue(lines.any { it.endsWith("ID=1 Name=app Type=RdSolutionDescriptor") })
  }

  private fun addSolution(storage: MutableEntityStorage, filePath: String) {
    // The solution's location and URL both name app.sln in the test folder.
    val solution = storage.addProjectModelEntity(1, RdSolutionDescriptor(RdSolutionState.Ready, false, null, "app", RdCustomLocation("$dir/app.sln")), "file://$dir/app.sln", null)
    val pointer = SolutionPointerEntity.create(TestEntitySource)
    // The pointer's link is set while modifying the solution entity, and only then is the pointer
    // added to storage.
    storage.modifyEntity(ProjectModelEntity.Builder::class.java, solution) { pointer.solutionEntity = this }
    storage.addEntity(pointer)
    val app = storage.addProjectModelEntity(2, RdProjectDescriptor(RdProjectState.Ready, null, false, false, true, RdProjectType.Default, false, null,
      emptyList(), null, UUID.randomUUID(), "app", "app", RdCustomLocation("$dir/app.vcxproj")), "file://$dir/app.vcxproj", solution)
    // The file's descriptor has RdNameLocation, but its URL is the real file path, so VFS lookups
    // by file find it.
    storage.addProjectModelEntity(3, RdProjectFileDescriptor(false, false, "ClCompile", null, null, "main.cpp", RdNameLocation()), "file://$filePath", app)
  }
}
