/*
 * Resolves a linked Meson project into an External System project tree. The resolver class bridges
 * the blocking resolver API into a coroutine. The coroutine builds a context from the linked
 * project settings and the resolver policy, then runs the preparation, reload and configuration
 * steps one after another. The environment returned by the preparation step feeds both later
 * steps, and the C++ module from the configuration step is wrapped under a new project node.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.external.system.project.attachExternalModule
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.meson.ID
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.bundle.MesonBundle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import java.nio.file.Path

internal val LOG = Logger.getInstance(MesonProjectResolver::class.java)

/** Loads a linked Meson project for the External System (the project is the task's). */
class MesonProjectResolver : ExternalSystemProjectResolver<Any?> {
  // Blocks the calling thread until the suspend resolution finishes. Fails with a
  // NullPointerException if the task's project cannot be found. The isPreviewMode and settings
  // arguments are not used.
  override fun resolveProjectInfo(id: ExternalSystemTaskId, projectPath: String, isPreviewMode: Boolean, settings: Any?,
                                  resolverPolicy: ProjectResolverPolicy?, listener: ExternalSystemTaskNotificationListener?): DataNode<ProjectData> =
    runBlocking { doResolveProjectInfo(id.findProject()!!, id, projectPath, resolverPolicy, listener) }
}

internal suspend fun doResolveProjectInfo(
    project: Project,
    id: ExternalSystemTaskId,
    projectPath: String,
    resolverPolicy: ProjectResolverPolicy?,
    listener: ExternalSystemTaskNotificationListener?
): DataNode<ProjectData> {
    val path = Path.of(projectPath)
    // Throws IllegalArgumentException when projectPath is not a linked Meson project, so no step
    // runs.
    val projectSettings = MesonUtil.linkedProjectSettings(project, projectPath)
        ?: throw IllegalArgumentException(MesonBundle.message("resolver.unexpected.error.message"))
    // A null policy, or one of any other policy type, falls back to
    // MesonProjectResolverPolicy.DEFAULT.
    val policy = (resolverPolicy as? MesonProjectResolverPolicy) ?: MesonProjectResolverPolicy.DEFAULT
    val context = MesonResolverContext(project, id, listener, path, projectSettings, policy)

    LOG.debug("Reloading Meson project with context: $context")

    // Each step is awaited before the next one starts, and an exception from any step ends
    // resolution before the tree is built.
    return coroutineScope {
        val environment = MesonResolverPreparationStep().execute(context)
        MesonResolverReloadStep(environment).execute(context)
        val cppModuleNode = MesonResolverConfigurationStep(environment).execute(context)
        context.buildTree(cppModuleNode)
    }
}

private fun MesonResolverContext.buildTree(cppModule: DataNode<ExternalModule>): DataNode<ProjectData> {
    val projectName = project.name
    // When the IDE project has no base path, the Meson project path is used as the IDE project
    // path.
    val basePath = project.basePath ?: projectPath.toString()
    val ideProjectPath = ExternalSystemApiUtil.toCanonicalPath(basePath)

    // The IDE project path comes from the base path and the linked path from the Meson project
    // path, and both are canonicalized.
    val projectData = ProjectData(
        ID,
        projectName,
        ideProjectPath,
        ExternalSystemApiUtil.toCanonicalPath(projectPath.toString())
    )
    val projectNode = DataNode<ProjectData>(ProjectKeys.PROJECT, projectData, null)
    // Hangs the configured C++ module node below the new project node, which becomes the returned
    // tree root.
    attachExternalModule(project, ID, projectPath, projectNode, cppModule)
    return projectNode
}
