// Stand-in for the features trainer's learning-project helpers: the root of the project lessons run in (here the
// first open project, which the start opened).
package training.project

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

object ProjectUtils {
  /** The folders of the projects lessons ran in. */
  val learningProjectRoots = mutableSetOf<String>()

  fun getCurrentLearningProjectRoot(): VirtualFile {
    val base = ProjectManager.getInstance().openProjects.firstOrNull()?.basePath ?: throw IllegalStateException("no learning project is open")
    learningProjectRoots += base
    return requireNotNull(LocalFileSystem.getInstance().findFileByNioFile(Path.of(base)))
  }
}
