/*
 * Builds protocol solution descriptions from file-system paths and converts them to
 * system-independent form.
 */
package com.jetbrains.rider.projectView

import com.intellij.util.PathUtil
import com.jetbrains.rd.ide.model.RdExistingSolution
import com.jetbrains.rd.ide.model.RdVirtualSolution
import java.io.File

object SolutionDescriptionFactory {

  /**
   * For example, /a/b.sln gives directory /a and solution name b.sln, with the extension kept.
   */
  fun existing(solutionFilePath: String): RdExistingSolution {
    val path = PathUtil.toSystemIndependentName(solutionFilePath)
    val parentPath = PathUtil.getParentPath(path)
    return RdExistingSolution(parentPath).apply {
      solutionName.set(PathUtil.getFileName(solutionFilePath))
    }
  }

  /**
   * The name defaults to the last directory segment, so /work/App gives App.
   */
  fun virtual(solutionDirectory: String, projectFilePaths: List<String>): RdVirtualSolution {
    val name = File(solutionDirectory).name
    return virtual(name, solutionDirectory, projectFilePaths)
  }

  fun virtual(solutionName: String, solutionDirectory: String, projectFilePaths: List<String>): RdVirtualSolution {
    val path = PathUtil.toSystemIndependentName(solutionDirectory)
    return RdVirtualSolution(solutionName, path, projectFilePaths.map { PathUtil.toSystemIndependentName(it) })
  }
}
