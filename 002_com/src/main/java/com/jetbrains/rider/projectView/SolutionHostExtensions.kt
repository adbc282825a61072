package com.jetbrains.rider.projectView

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdCLionSolution
import com.jetbrains.rd.ide.model.RdExistingSolution
import com.jetbrains.rd.ide.model.RdSolutionDescription
import com.jetbrains.rd.ide.model.RdSolutionOpenStrategy
import com.jetbrains.rd.ide.model.RdTemporarySolution
import com.jetbrains.rd.ide.model.RdVirtualSolution
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.valueOrThrow
import java.io.File
import java.nio.file.Path

val Project.solution: Solution
  get() = protocolSolution ?: throw IllegalArgumentException("solution can't be null")

val Project.hasSolution: Boolean
  get() = protocolSolution != null

/**
 * If the key is not set yet, creating the initializer service is expected to set it, so the key is
 * read a second time.
 */
private val Project.protocolSolution: Solution?
  get() = getUserData(SolutionInitializer.solutionKey)?.solution ?: run {
    // make sure the service is created before reading the key again
    service<SolutionInitializer.Service>()
    getUserData(SolutionInitializer.solutionKey)?.solution
  }

/**
 * A virtual solution with exactly one project file resolves to that file; with zero or several it
 * resolves to the directory.
 */
fun RdSolutionOpenStrategy.getPath(): String = when (val description = description) {
  is RdExistingSolution -> Path.of(description.solutionDirectory).resolve(description.solutionName.valueOrThrow).toString()
  is RdVirtualSolution -> description.projectFilePaths.singleOrNull() ?: description.solutionDirectory
  is RdTemporarySolution -> description.solutionTempDirectory
  is RdCLionSolution -> description.rootDirectory
  else -> throw Exception("Unknown description")
}

val Project.solutionDescription: RdSolutionDescription get() = solution.solutionOpenStrategy.description

val Project.isExistingSolution get() = solutionDescription is RdExistingSolution

/**
 * True only for a virtual solution with no project files; false for every other kind of
 * description.
 */
val Project.isDirectorySolution get() = (solutionDescription as? RdVirtualSolution)?.projectFilePaths?.isEmpty() == true

val Project.isTemporarySolution get() = solutionDescription is RdTemporarySolution

val Solution.path get() = solutionOpenStrategy.getPath()

/**
 * Returns path to file, directory, or ideally both.
 * Use [File] for file or directory, or if you need a certainty, check [solutionFile] and [solutionDirectory].
 */
val Project.solutionPath get() = solution.path

/**
 * Returns path to a file satisfying Solution extension.
 * For existing solution, it is a path to `*.sln?` file.
 * For given project file strategy, it is a path to the file.
 * For directory strategy, it is path to the same directory.
 */
val Project.solutionFile get() = File(solutionPath!!)

/**
 * Returns the path to a directory containing solution related files.
 * For existing solution, it is the directory containing the solution file.
 * For given project file, it is a directory with this file.
 * For directory strategy, it is a path from [solutionPath].
 */
val Project.solutionDirectory get() = solutionFile.let { if (it.isDirectory) it else it.parentFile }!!

/**
 * Requires the solution directory to resolve to a non-null value; a path with no parent would
 * throw here.
 */
val Project.solutionDirectoryPath get() = solutionDirectory.toPath()!!

/**
 * Solution name is only valid if there is [solutionFile] (even though [solutionPath] could return directory).
 * For directory strategy, there is no solution name.
 */
val Project.solutionName get() = solutionFile.nameWithoutExtension

val Project.solutionFilterPath: Path?
  get() = when (val description = this.solutionDescription) {
    is RdExistingSolution -> description.let { if (description.solutionName.valueOrThrow.endsWith(".slnf", true)) Path.of(description.solutionDirectory).resolve(description.solutionName.valueOrThrow) else null }
    else -> null
  }

/**
 * Compares by value, because two descriptions of the same solution may be different instances.
 */
fun isSolutionDescriptionsEqual(x: RdSolutionDescription, y: RdSolutionDescription): Boolean {
  if (x == y) {
    return true
  }
  return when {
    x is RdExistingSolution && y is RdExistingSolution -> {
      // Uses valueOrNull, so two names that are both unset still count as equal.
      x.solutionDirectory == y.solutionDirectory && x.solutionName.valueOrNull == y.solutionName.valueOrNull
    }
    x is RdVirtualSolution && y is RdVirtualSolution -> {
      // Project paths must match in the same order; the same paths in a different order count as
      // different.
      x.solutionDirectory == y.solutionDirectory && x.solutionName == y.solutionName && (x.projectFilePaths.size == y.projectFilePaths.size) && x.projectFilePaths.withIndex().all { y.projectFilePaths[it.index] == it.value }
    }
    else -> false
  }
}
