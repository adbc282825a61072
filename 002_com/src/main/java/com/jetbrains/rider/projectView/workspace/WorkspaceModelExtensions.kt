/*
 * Links project-model entities in the workspace model to integer ids through one external mapping,
 * and resolves file locations to those entities and ids. Lookups by Path or VirtualFile turn their
 * argument into a VirtualFileUrl and hand it to the URL overloads, which read the current
 * snapshot's URL index and keep only ProjectModelEntity results. Project searches start from the
 * solution pointer entity and walk the tree with a visitor. The indexing predicates combine
 * platform indexing providers, a workspace directory index and extension points.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.WorkspaceModelTopics
import com.intellij.platform.backend.workspace.toVirtualFileUrl
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.ExternalEntityMapping
import com.intellij.platform.workspace.storage.ExternalMappingKey
import com.intellij.platform.workspace.storage.ImmutableEntityStorage
import com.intellij.platform.workspace.storage.impl.url.toVirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.util.indexing.IndexingIteratorsProvider
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelDirectoryIndex
import java.nio.file.Path

/**
 * Every id lookup in this file reads the external mapping stored under this one key.
 */
val PROJECT_MODEL_ID_MAPPING_IDENTIFIER: ExternalMappingKey<Int> = ExternalMappingKey.create("rider.backend.id")

val WorkspaceModel.projectModelMapping: ExternalEntityMapping<Int> get() =
    currentSnapshot.projectModelMapping

val EntityStorage.projectModelMapping: ExternalEntityMapping<Int> get() =
    getExternalMapping(PROJECT_MODEL_ID_MAPPING_IDENTIFIER)

fun EntityStorage.getProjectModelId(entity: ProjectModelEntity): Int? =
    projectModelMapping.getDataByEntity(entity)

fun WorkspaceModel.getProjectModelId(entity: ProjectModelEntity): Int? =
    projectModelMapping.getDataByEntity(entity)

fun WorkspaceModel.getProjectModelIds(path: Path, project: Project): List<Int>  =
    getProjectModelIds(path.toVirtualFileUrl(virtualFileUrlManager))

fun WorkspaceModel.getProjectModelIds(virtualFile: VirtualFile, project: Project): List<Int> =
    getProjectModelIds(virtualFile.toVirtualFileUrl(virtualFileUrlManager))

/**
 * Entities with no mapped id are dropped by mapNotNull, so the result can be shorter than the
 * entity list. The early return skips reading the mapping when no entity matches the URL.
 */
fun WorkspaceModel.getProjectModelIds(url: VirtualFileUrl): List<Int> {
    val entities = getProjectModelEntities(url)
    if (entities.isEmpty()) return emptyList()

    val mapping = projectModelMapping
    return entities.mapNotNull { mapping.getDataByEntity(it) }
}

/**
 * Returns null both when no entity carries the id and when several do, because singleOrNull is
 * used.
 */
fun WorkspaceModel.getProjectModelEntity(projectModelId: Int): ProjectModelEntity? =
    projectModelMapping.getEntities(projectModelId).filterIsInstance<ProjectModelEntity>().singleOrNull()

fun WorkspaceModel.getProjectModelEntities(path: Path, project: Project): List<ProjectModelEntity> =
    getProjectModelEntities(path.toVirtualFileUrl(virtualFileUrlManager))

fun WorkspaceModel.getProjectModelEntities(virtualFile: VirtualFile, project: Project): List<ProjectModelEntity> =
    getProjectModelEntities(virtualFile.toVirtualFileUrl(virtualFileUrlManager))

fun WorkspaceModel.getProjectModelEntities(url: VirtualFileUrl): List<ProjectModelEntity> =
    currentSnapshot.virtualFileUrlIndex.findEntitiesByUrl(url)
        .filterIsInstance<ProjectModelEntity>()
        .toList()

/**
 * Each file's results are joined in iteration order, so an entity reached from two files appears
 * twice.
 */
fun WorkspaceModel.getProjectModelEntities(virtualFiles: Iterable<VirtualFile>, project: Project): List<ProjectModelEntity> =
    virtualFiles.flatMap { getProjectModelEntities(it, project) }.toList()

fun WorkspaceModel.findProjectsByName(name: String): List<ProjectModelEntity> =
    findProjects().filter {
        it.name == name
    }

/**
 * The entity's url is resolved to a VirtualFile before comparing, so entities with no url, or
 * whose url has no file, never match.
 */
fun WorkspaceModel.findProjectsByPath(path: VirtualFile): List<ProjectModelEntity> =
    findProjects().filter {
        it.url?.virtualFile == path
    }

fun WorkspaceModel.findProjects(): List<ProjectModelEntity> =
    currentSnapshot.findProjects()

/**
 * Returns an empty list when there is no solution entity. The visitor records each project it is
 * given and answers Result.Stop for it, so the list follows visit order.
 */
fun ImmutableEntityStorage.findProjects(): List<ProjectModelEntity>  {
    val solutionEntity = getSolutionEntity() ?: return emptyList()

    val visitor = object: ProjectModelEntityVisitor() {
        val projects = arrayListOf<ProjectModelEntity>()

        override fun visitProject(entity: ProjectModelEntity): Result = projects.let {
            it.add(entity)
            Result.Stop
        }
    }.apply { visit(solutionEntity) }

    return visitor.projects
}

fun WorkspaceModel.getSolutionEntity(): ProjectModelEntity? =
    currentSnapshot.getSolutionEntity()

/**
 * Null when there is no solution pointer entity or more than one.
 */
fun EntityStorage.getSolutionEntity(): ProjectModelEntity? =
    entities(SolutionPointerEntity::class.java)
        .singleOrNull()?.solutionEntity

fun Project.shouldBeIndexed(virtualFile: VirtualFile): Boolean {
    // Until the modules are loaded, every file is treated as indexed
    if (!WorkspaceModelTopics.getInstance(this).modulesAreLoaded) return true
    // A file counts when the indexing provider accepts it. Failing that, a directory still counts
    // when the workspace directory index contains it.
    return IndexingIteratorsProvider.getInstance(this).shouldBeIndexed(virtualFile) ||
            (virtualFile.isDirectory && WorkspaceModelDirectoryIndex.getInstance(this).inIndex(virtualFile))
}

/**
 * Narrows shouldBeIndexed: the file must also lie outside every custom non-solution root and
 * outside libraries. The checks run left to right, so the extensions are only queried for files
 * that pass shouldBeIndexed.
 */
fun Project.shouldBeIndexedWithoutLibrariesAndCustomRoots(virtualFile: VirtualFile): Boolean =
    shouldBeIndexed(virtualFile) &&
            CustomNonSolutionRootsPredicate.EP_NAME.extensionList.none {  it.isUnderCustomNonSolutionRoot(this, virtualFile) } &&
            !ProjectFileIndex.getInstance(this).isInLibrary(virtualFile)
