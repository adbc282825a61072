/*
 * Supplies resolve configurations for a C/C++ file by first mapping it to the root files that
 * include it, then gathering the build configurations of the targets of each root. findRoots asks
 * the backend include graph for the root ids of the file's single project-model entity and maps
 * them back to virtual files. Whenever a lookup step yields nothing, the file stands as its own
 * root. The Util object picks one configuration for a file, preferring a preselected or suitable
 * one among the workspace's configurations.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.execution.CidrResolveConfigurationProvider
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rider.model.cppIncludeGraph
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.protocol.protocol

class RadResolveConfigurationProvider : CidrResolveConfigurationProvider {
  override fun getAllResolveConfigurationsForFile(
    file: PsiFile,
    progress: ProgressIndicator?
  ): Collection<OCResolveConfiguration> {
    val project = file.project
    val virtualFile = file.virtualFile
    val roots = findRoots(project, virtualFile)
    // Cancellation is checked after the root lookup and before configurations are gathered.
    progress?.checkCanceled()
    // A set, so configurations shared by several roots are returned once.
    val configurations = HashSet<OCResolveConfiguration>()
    for (root in roots) {
      configurations.addAll(
        OCResolveConfigurations.getAllBuildConfigurationsOfTargetsOfFile(
          root,
          project
        )
      )
    }
    return configurations
  }

  fun findRoots(project: Project, file: VirtualFile): Collection<VirtualFile> {
    // Files whose type is not a supported language skip the include graph and act as their own
    // root.
    if (!LanguageUtils.getInstance().isSupportedFileType(file.fileType)) {
      return mutableListOf(file)
    }

    val model = WorkspaceModel.getInstance(project)
    // Zero or several matching entities give no single id to query, so the file falls back to
    // itself.
    val entity = model.getProjectModelEntities(file, project).singleOrNull() ?: return mutableListOf(file)

    val fileId = entity.getId(project) ?: return mutableListOf(file)

    val includeGraph = project.solution.cppIncludeGraph
    // Asks the backend include graph, over the project protocol, for the ids of header roots of
    // this entity.
    val ids = includeGraph.collectHeaderRoots.callSomehow(fileId, project.protocol)
    if (ids.isEmpty()) return mutableListOf(file)
    val roots = mutableListOf<VirtualFile>()
    for (id in ids) {
      val rootEntity = model.getProjectModelEntity(id.toInt())
      val f = rootEntity?.url?.virtualFile
      // Ids with no entity or no virtual file are logged at debug level and dropped, so the result
      // can be empty even when ids were returned.
      if (f == null) {
        thisLogger().debug("could not find file for id $id")
        continue
      }
      roots.add(f)
    }

    return roots
  }

  object Util {
    /**
     * Returns null only when neither the workspace candidates nor the preselected lookup yield a
     * configuration.
     */
    fun getResolveConfigurationOrFallback(project: Project, file: VirtualFile): OCResolveConfiguration? {
      val configsToPick = OCWorkspace.getInstance(project).getConfigurationsForFile(file)
      var resolveConfiguration = OCResolveConfigurations.findPreselectedOrSuitableConfiguration(
        project, configsToPick
      ).first as OCResolveConfiguration?
      if (resolveConfiguration == null) {
        // Falls back to the file's preselected configuration, which may itself be null.
        resolveConfiguration = OCResolveConfigurations.getPreselectedConfiguration(file, project)
      }
      return resolveConfiguration
    }
  }
}
