package com.jetbrains.rider.projectView.workspace

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rider.model.SolutionAnalysisErrors
import com.jetbrains.rider.model.SolutionAnalysisIdWithContext
import com.jetbrains.rider.model.solutionAnalysisModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceEntityErrorsSupport
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.SwingUtilities

class WorkspaceEntityErrorsJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a file's solution-wide errors mark its entity and the solution's in the registered errors support, until they go`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val project = Host.openProject(dir)
    val support = WorkspaceEntityErrorsSupport.getInstance(project)
    project.initCppWorkspace(dir, main)
    val model = WorkspaceModel.getInstance(project)
    val file = LocalFileSystem.getInstance().findFileByNioFile(main)!!
    // the backend's view synced into the workspace model, as the errors support's updates wait for it
    awaitTrue { WorkspaceModelEvents.getInstance(project).synced.value && model.getProjectModelEntities(file, project).isNotEmpty() }
    val entity = model.getProjectModelEntities(file, project).single()

    // the backend's count of the file's errors, under the file's backend id
    val key = SolutionAnalysisIdWithContext(entity.getId(project)!!, "Debug")
    val errors = SolutionAnalysisErrors("main.cpp", null, key)
    SwingUtilities.invokeAndWait {
      project.solution.solutionAnalysisModel.fileErrors[key] = errors
      errors.visibleErrorCount.set(2)
    }
    awaitTrue { support.hasErrors(model.getProjectModelEntities(file, project).single()) }
    assertTrue(support.hasErrors(model.getSolutionEntity()!!))

    SwingUtilities.invokeAndWait { project.solution.solutionAnalysisModel.fileErrors.remove(key) }
    awaitTrue { !support.hasErrors(model.getProjectModelEntities(file, project).single()) }
    assertFalse(support.hasErrors(model.getSolutionEntity()!!))
  }
}
