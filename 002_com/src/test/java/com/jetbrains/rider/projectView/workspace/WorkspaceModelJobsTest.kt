package com.jetbrains.rider.projectView.workspace

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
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
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}\n"))!!
    val model = WorkspaceModel.getInstance(project)
    model.update("solution") { storage -> addSolution(storage, file.path) }

    val entity = model.getProjectModelEntities(file, project).single()
    assertEquals(3, entity.getId(project))
    assertEquals(file.path, entity.getFile()!!.path)
    assertTrue(entity.isProjectFile() && entity.isConnectedToBackend(project))
    val app = entity.containingProjectEntity()!!
    assertEquals("app", app.name)
    assertEquals(listOf(app), model.findProjects())
    assertEquals(listOf(app), model.findProjectsByName("app"))
    assertTrue(model.getSolutionEntity()!!.isParentOf(entity))
    assertEquals(entity, model.getProjectModelEntity(3))
    assertEquals(listOf(3), model.getProjectModelIds(file, project))

    // the solution's removal takes its project and file with it
    model.update("remove") { storage -> storage.removeEntity(storage.entities(SolutionPointerEntity::class.java).single().solutionEntity!!) }
    assertEquals(emptyList<ProjectModelEntity>(), model.getProjectModelEntities(file, project))
    assertNull(model.getProjectModelEntity(3))
  }

  private fun addSolution(storage: MutableEntityStorage, filePath: String) {
    val solution = storage.addProjectModelEntity(1, RdSolutionDescriptor(RdSolutionState.Ready, false, null, "app", RdCustomLocation("$dir/app.sln")), "file://$dir/app.sln", null)
    val pointer = SolutionPointerEntity.create(TestEntitySource)
    storage.modifyEntity(ProjectModelEntity.Builder::class.java, solution) { pointer.solutionEntity = this }
    storage.addEntity(pointer)
    val app = storage.addProjectModelEntity(2, RdProjectDescriptor(RdProjectState.Ready, null, false, false, true, RdProjectType.Default, false, null,
      emptyList(), null, UUID.randomUUID(), "app", "app", RdCustomLocation("$dir/app.vcxproj")), "file://$dir/app.vcxproj", solution)
    storage.addProjectModelEntity(3, RdProjectFileDescriptor(false, false, "ClCompile", null, null, "main.cpp", RdNameLocation()), "file://$filePath", app)
  }
}
