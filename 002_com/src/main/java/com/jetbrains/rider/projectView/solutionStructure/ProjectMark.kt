/*
 * Models a node of a solution tree, either a project or a solution folder, with its GUIDs, name,
 * solution items and parent/children links. A mark is built from a parsed definition or directly
 * from a project file path. Its path is recomputed from the current parent on each read, so
 * re-parenting a solution folder changes where it resolves.
 */
package com.jetbrains.rider.projectView.solutionStructure

import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.NaturalComparator
import com.jetbrains.rider.projectView.solutionStructure.definitions.ProjectDefinition
import com.jetbrains.rider.projectView.solutionStructure.definitions.SolutionFolderDefinition
import com.jetbrains.rider.utils.ProjectTypeGuidGuesser
import com.jetbrains.rider.utils.UUIDUtils
import java.nio.file.Path
import java.util.Comparator
import java.util.UUID
import kotlin.io.path.name
import kotlin.io.path.nameWithoutExtension

class ProjectMark private constructor(
  val projectGuid: UUID,
  val projectTypeGuid: UUID,
  val name: String,
  val isSolutionFolder: Boolean,
  private val pathGetter: (ProjectMark?) -> Path?,
  val solutionItems: HashSet<Path>,
) {
  /**
   * For a solution folder this walks up through the parent paths, so nested folders resolve
   * relative to their ancestors.
   */
  val path get() = pathGetter(parent)

  var isHiddenInFilter: Boolean = false

  val children = HashSet<ProjectMark>()
  var parent: ProjectMark? = null

  /**
   * Removes this mark from the old parent's children before adding it to the new one, keeping both
   * directions of the link consistent; null detaches it.
   */
  fun updateParent(parent: ProjectMark?) {
    this.parent?.children?.remove(this)
    this.parent = parent
    this.parent?.children?.add(this)
  }

  /**
   * Indents two spaces per level and lists solution items before children, both in natural name
   * order; filtered-out children are dropped with their subtrees. For example, folder A with item
   * b.txt and project C gives "A", "  b.txt", "  C".
   */
  fun dump(indent: Int): String =
    "${"  ".repeat(indent)}$name" + buildString {
      for (solutionItem in solutionItems.sortedWith(Comparator.comparing<Path, String>({ it.name }, NaturalComparator.INSTANCE))) {
        append("\n${"  ".repeat(indent + 1)}${solutionItem.name}")
      }
      for (child in children.filter { !it.isHiddenInFilter }.sortedWith(Comparator.comparing<ProjectMark, String>({ it.name }, NaturalComparator.INSTANCE))) {
        append("\n${child.dump(indent + 1)}")
      }
    }

  companion object {
    fun createFromDefinition(definition: ProjectDefinition): ProjectMark {
      val name = definition.actualProjectName
      val isSolutionFolder = definition is SolutionFolderDefinition
      // Solution folders are resolved against the parent's path, or the solution directory at the top level
      val pathGetter: (ProjectMark?) -> Path? = { parent ->
        val path = if (isSolutionFolder) {
          (if (parent == null) definition.solutionDefinition.location.parent else parent.path)?.resolve(definition.pathString)
        }
        else
          definition.path
        path?.normalize()
      }
      // Each SolutionItems value gets forward slashes and is resolved against the solution file's
      // directory, and the set collapses duplicates.
      val solutionItems = definition.getProjectSections("SolutionItems")
        .flatMap { it.properties }
        .map { FileUtil.toSystemIndependentName(it.propertyValue) }
        .map { definition.solutionDefinition.location.parent.resolve(it).normalize() }
        .toHashSet()
      return ProjectMark(
        definition.projectGuid,
        definition.projectTypeGuid,
        name,
        isSolutionFolder,
        pathGetter,
        solutionItems
      )
    }

    fun createFromPath(path: Path): ProjectMark {
      val name = path.nameWithoutExtension
      val projectGuid = UUIDUtils.createFromString(name)
      val projectTypeGuid = ProjectTypeGuidGuesser.calculateTypeGuid(path)
      // The path ignores any parent, and the mark has no solution items.
      return ProjectMark(projectGuid, projectTypeGuid, name, false, { path }, HashSet())
    }
  }
}
