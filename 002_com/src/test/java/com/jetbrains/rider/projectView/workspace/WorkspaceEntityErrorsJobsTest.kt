/*
 * Checks that solution-wide analysis errors reported for a file's backend id mark that file's
 * workspace entity, and the solution entity above it, in the errors support. Each test opens a
 * project and gets the support. It initializes a C++ workspace and waits until the backend's
 * project model has synced an entity for `main.cpp`. It then adds or removes error entries in the
 * solution analysis model on the Swing thread. The support updates asynchronously, so every check
 * polls with awaitTrue or waits for isReady.
 */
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
  /**
   * A fresh temporary folder is injected into this field before each test.
   */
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
    // single fails if the file maps to no entity or to more than one.
    val entity = model.getProjectModelEntities(file, project).single()

    // the backend's count of the file's errors, under the file's backend id
    val key = SolutionAnalysisIdWithContext(entity.getId(project)!!, "Debug")
    // Keyed by the file's backend id and the "Debug" configuration that initCppWorkspace created.
    val errors = SolutionAnalysisErrors("main.cpp", null, key)
    // The entry is added and its visible count set on the Swing thread, where the model is changed
    // in both tests.
    SwingUtilities.invokeAndWait {
      project.solution.solutionAnalysisModel.fileErrors[key] = errors
      errors.visibleErrorCount.set(2)
    }
    // The entity is fetched again on each poll rather than reusing the one read before the errors
    // were added.
    awaitTrue { support.hasErrors(model.getProjectModelEntities(file, project).single()) }
    // Once the file is marked, the solution entity is marked too.
    assertTrue(support.hasErrors(model.getSolutionEntity()!!))

    // Removing the entry clears the file's mark and then the solution's.
    SwingUtilities.invokeAndWait { project.solution.solutionAnalysisModel.fileErrors.remove(key) }
    awaitTrue { !support.hasErrors(model.getProjectModelEntities(file, project).single()) }
    assertFalse(support.hasErrors(model.getSolutionEntity()!!))
  }
  @Test
  fun `a project's own errors going leave the marks of its file's errors`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val project = Host.openProject(dir)
    val support = WorkspaceEntityErrorsSupport.getInstance(project)
    project.initCppWorkspace(dir, main)
    val model = WorkspaceModel.getInstance(project)
    val file = LocalFileSystem.getInstance().findFileByNioFile(main)!!
    awaitTrue { WorkspaceModelEvents.getInstance(project).synced.value && model.getProjectModelEntities(file, project).isNotEmpty() }
    val entity = model.getProjectModelEntities(file, project).single()
    // The `!!` fails if the file's entity has no parent.
    val parent = entity.parentEntity!!

    // errors in the file and in its parent itself
    val fileKey = SolutionAnalysisIdWithContext(entity.getId(project)!!, "Debug")
    val parentKey = SolutionAnalysisIdWithContext(parent.getId(project)!!, "Debug")
    SwingUtilities.invokeAndWait {
      // Both entries carry the name "main.cpp" but use different keys, so they are two separate
      // entries with one error each.
      for (key in listOf(fileKey, parentKey)) {
        val errors = SolutionAnalysisErrors("main.cpp", null, key)
        project.solution.solutionAnalysisModel.fileErrors[key] = errors
        errors.visibleErrorCount.set(1)
      }
    }
    awaitTrue { support.hasErrors(entity) && support.hasErrors(parent) }

    // the parent's own errors go: the file's still mark it and the solution
    SwingUtilities.invokeAndWait { project.solution.solutionAnalysisModel.fileErrors.remove(parentKey) }
    // isReady is read on the Swing thread on each poll. Once it holds, the support has handled the
    // removal, so the assertions below read without polling.
    awaitTrue { var ready = false; SwingUtilities.invokeAndWait { ready = support.isReady() }; ready }
    // The parent stays marked through its child's errors even though its own entry is gone.
    assertTrue(support.hasErrors(parent))
    assertTrue(support.hasErrors(model.getSolutionEntity()!!))
  }
}
