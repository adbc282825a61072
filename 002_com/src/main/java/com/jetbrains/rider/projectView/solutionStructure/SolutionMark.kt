/*
 * Builds a tree of project marks for an opened solution from one of three sources: a .sln file, a
 * .slnf filter that points at a .sln, or a virtual solution's list of project files. The companion
 * chooses the source from the solution's open strategy. For a file-based solution it reads the
 * definition, groups projects by GUID, attaches nested projects to their parents and flags the
 * projects the filter hides. Only parentless marks are kept as roots. dump prints the visible
 * roots, sorted by name in natural order.
 */
package com.jetbrains.rider.projectView.solutionStructure

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.NaturalComparator
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.rd.ide.model.RdExistingSolution
import com.jetbrains.rd.ide.model.RdVirtualSolution
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.getValueOrThrow
import com.jetbrains.rider.projectView.path
import com.jetbrains.rider.projectView.solutionStructure.definitions.SolutionDefinition
import com.jetbrains.rider.utils.UUIDUtils
import java.io.File
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.path.nameWithoutExtension
import org.jetbrains.annotations.TestOnly
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.io.JsonUtil

/**
 * Represents a solution mark.
 *
 * @param solutionPath path to solution file
 * @param solutionFilterPath path to solution filter file
 * @param projectMarks top-level project marks in solution, which themselves may contain children marks
 */
class SolutionMark private constructor(
  val solutionPath: Path?,
  val solutionFilterPath: Path?,
  val projectMarks: List<ProjectMark>,
  var solutionName: String) {

  companion object {
    private const val RsCppSnapshotSln = "rscpp-snapshot.sln"

    fun canCreateFrom(solution: Solution): Boolean {
      return when (val description = solution.solutionOpenStrategy.description) {
        is RdExistingSolution -> canCreateFrom(description.solutionName.getValueOrThrow())
        is RdVirtualSolution -> true
        else -> false
      }
    }

    /**
     * && binds tighter than ||, so any .slnf name is accepted, and a .sln name is accepted unless
     * it equals rscpp-snapshot.sln exactly (that comparison is case-sensitive).
     */
    private fun canCreateFrom(solutionName: String): Boolean {
      return solutionName.endsWith(".sln", ignoreCase = true)
             && solutionName != RsCppSnapshotSln
             || solutionName.endsWith(".slnf", ignoreCase = true)
    }

    fun createFromSolution(solution: Solution): SolutionMark {
      when (val description = solution.solutionOpenStrategy.description) {
        is RdExistingSolution -> {
          val path = Path.of(solution.path)
          return initAsExistingSolution(path)
        }
        is RdVirtualSolution -> return initAsVirtualSolution(description)
        else -> return createEmptySolutionMark()
      }
    }

    @TestOnly
    fun createFromPath(path: Path): SolutionMark {
      return initAsExistingSolution(path)
    }

    private fun createEmptySolutionMark(): SolutionMark {
      return SolutionMark(null, null, emptyList(), "")
    }

    private fun initAsExistingSolution(path: Path): SolutionMark {
      // This extension check is case-sensitive, unlike canCreateFrom, so a name ending in ".SLNF"
      // goes to the else branch.
      val (solutionPath, solutionFilterPath, filteredProjects) = if (path.name.endsWith(".slnf")) {
          val solutionFilterContents = parseSlnf(path)
          Triple(solutionFilterContents.first, path, solutionFilterContents.second)
      } else {
          Triple(path, null, null)
      }

      // Null only when parseSlnf failed, in which case an empty mark with an empty name is
      // returned.
      if (solutionPath == null) {
          return createEmptySolutionMark()
      }
      val solutionDefinition = SolutionDefinition.read(solutionPath)
      // Grouping keeps duplicate GUIDs as lists of several marks.
      val projects = solutionDefinition.projects.groupBy { it.projectGuid }
        .mapValues { (_, definitions) -> definitions.map { ProjectMark.createFromDefinition(it) } }

      // In each NestedProjects property the name is the inner project's GUID and the value is the
      // outer one's. A GUID with no matching project yields null.
      val nestedProjects = solutionDefinition.getGlobalSections("NestedProjects")
        .flatMap { section -> section.properties }
        .map { prop -> Pair(
          projects[UUIDUtils.parseCurlyBracketsValue(prop.propertyName)],
          projects[UUIDUtils.parseCurlyBracketsValue(prop.propertyValue)]) }

      for ((innerProjects, outerProject) in nestedProjects) {
        if (innerProjects != null) {
          for (innerProject in innerProjects) {
            // singleOrNull passes null when the outer GUID is missing or shared by more than one
            // mark.
            innerProject.updateParent(outerProject?.singleOrNull())
          }
        }
      }

      // Runs after the nesting loop, because a folder's hidden state is derived from its children.
      projects.values.flatten().onEach {
        it.isHiddenInFilter = isHiddenInSolutionFilter(it, filteredProjects)
      }

      return SolutionMark(solutionPath, solutionFilterPath, projects.values.flatten().filter { it.parent == null }, solutionPath.nameWithoutExtension)
    }

    private fun initAsVirtualSolution(description: RdVirtualSolution): SolutionMark {
      val mySolutionName = description.solutionName
      val solutionPath = Path.of(description.solutionDirectory)
      val projectMarks = description.projectFilePaths.map { ProjectMark.createFromPath(Path.of(it))}
      return SolutionMark(solutionPath, null, projectMarks, mySolutionName)
    }

    private fun parseSlnf(solutionPath: Path): Pair<Path?, List<Path>?> {
      try {
        val slnfFile = solutionPath.toFile()
        // Strips a leading byte-order mark, which would otherwise break JSON parsing.
        val descriptorContent = StringUtil.trimStart(FileUtil.loadFile(slnfFile, "UTF-8"), "\uFEFF")
        JsonReaderEx(descriptorContent).lenient(true).use {
          @Suppress("UNCHECKED_CAST")
          val parsedSlnf = JsonUtil.nextObject(it)["solution"] as Map<String?, Any?>
          val parentFile = slnfFile.parentFile
          val slnFile = parentFile.resolve(parsedSlnf["path"] as String)
          val filteredProjects = (parsedSlnf["projects"] as List<String>).map { item ->
            val normalizedPath =
              item.replace("[/\\\\]".toRegex(), if (File.separator == "/") "/" else "\\\\")
            // Resolved against the directory of the .sln, not of the .slnf, so the paths can be
            // compared with ProjectMark.path.
            Path.of(slnFile.parent, normalizedPath)
          }

          return Pair(slnFile.toPath(), filteredProjects)
        }
      }
      catch (e: Throwable) {
        Logger.getInstance(SolutionMark::class.java).warn(e)
        return Pair(null, null)
      }
    }

    /**
     * A folder is hidden only if it has children and every one of them is hidden, so an empty
     * folder stays visible. A project is hidden only when a filter list exists and does not
     * contain its path. With a null list, as for a plain .sln, nothing is hidden.
     */
    private fun isHiddenInSolutionFilter(projectMark: ProjectMark, filteredProjects: List<Path>?): Boolean {
      return if (projectMark.isSolutionFolder) {
        if (projectMark.children.isEmpty())
          false
        else
          projectMark.children.all {
            isHiddenInSolutionFilter(it, filteredProjects)
          }
      }
      else {
        filteredProjects?.contains(projectMark.path) == false
      }
    }
  }

  /**
   * Each visible root is dumped at depth 0, followed by a newline. The result is empty when there
   * are no visible roots.
   */
  fun dump(): String {
    var result = ""
    for (projectMark in projectMarks.filter { !it.isHiddenInFilter }
      .sortedWith(compareBy(NaturalComparator.INSTANCE) { it.name }))
      result += projectMark.dump(0) +'\n'
    return result
  }
}
