/*
 * Creates and updates project-model entities in a mutable workspace entity storage, and applies
 * such edits to a project's workspace model. Each add-or-update helper changes an existing entity
 * in place or adds a new one tagged with the backend entity source. When a parent is given, the
 * child is linked inside a modify block on that parent. The URL helpers derive an entity's file
 * URL, and its alternative URLs, from a descriptor and its parent. Updates run the caller's action
 * on a builder snapshot away from the EDT, then swap in the result on the EDT only if no other
 * change has landed, retrying otherwise.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.impl.WorkspaceModelInternal
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdNameLocation
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.projectView.nodes.isDirectoryAware
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.ProjectModelPathBridgingEntity
import com.jetbrains.rider.projectView.workspace.SolutionPointerEntity
import com.jetbrains.rider.projectView.workspace.isDirectory
import com.jetbrains.rider.projectView.workspace.modifyProjectModelEntity
import com.jetbrains.rider.projectView.workspace.modifyProjectModelPathBridgingEntity
import com.jetbrains.rider.projectView.workspace.modifySolutionPointerEntity
import com.jetbrains.rider.projectView.workspace.solutionPointerEntity
import com.jetbrains.rider.services.LowMemoryDialogService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the updated entity when one is given, otherwise the newly added one; urls are copied
 * into a fresh mutable list.
 */
fun MutableEntityStorage.addOrUpdatePathBridgingProjectModelEntity(
  entity: ProjectModelPathBridgingEntity?,
  urls: List<VirtualFileUrl>,
  parentEntity: ProjectModelEntity?
): ProjectModelPathBridgingEntity {
  return if (entity != null) {
    if (parentEntity != null)
      // The nested labels let the child's bridgesFrom point at the mutable view of the parent, so
      // both ends of the link are edited in the same storage.
      modifyProjectModelPathBridgingEntity(entity) child@{
        modifyProjectModelEntity(parentEntity) parent@{
          this@child.bridgesFrom = this@parent
          this@child.urls = urls.toMutableList()
        }
      }
    else
      modifyProjectModelPathBridgingEntity(entity) { this.urls = urls.toMutableList() }
  }
  else {
    if (parentEntity != null) {
      var added: ProjectModelPathBridgingEntity? = null
      modifyProjectModelEntity(parentEntity) parent@{
        val pathBridgingEntity = ProjectModelPathBridgingEntity(urls, WorkspaceModelUpdater.RiderBackendEntitySource) child@{
          this@child.bridgesFrom = this@parent
        }
        added = addEntity(pathBridgingEntity)
      }
      added ?: error("Unable to add path bridging entity")
    }
    else addEntity(ProjectModelPathBridgingEntity(urls, WorkspaceModelUpdater.RiderBackendEntitySource))
  }
}

/**
 * Same pattern as the path-bridging helper: in the update branch, url and alternativeUrls are
 * replaced, and the parent link is reset only when parentEntity is non-null.
 */
fun MutableEntityStorage.addOrUpdateProjectModelEntity(
  entity: ProjectModelEntity?,
  descriptor: RdProjectModelItemDescriptor,
  url: VirtualFileUrl?,
  alternativeUrls: List<VirtualFileUrl>,
  parentEntity: ProjectModelEntity?
): ProjectModelEntity {
  return if (entity != null) {
    if (parentEntity != null)
      modifyProjectModelEntity(entity) child@{
        modifyProjectModelEntity(parentEntity) parent@{
          this@child.descriptor = descriptor
          this@child.url = url
          this@child.parentEntity = this@parent
          this@child.alternativeUrls = alternativeUrls.toMutableList()
        }
      }
    else
      modifyProjectModelEntity(entity) {
        this.descriptor = descriptor
        this.url = url
        this.alternativeUrls = alternativeUrls.toMutableList()
      }
  }
  else {
    if (parentEntity != null) {
      // The Ref carries the entity returned by addEntity out of the lambda; the !! below throws if
      // the block did not run.
      val res = Ref.create<ProjectModelEntity>()
      modifyProjectModelEntity(parentEntity) parent@{
        // descriptor is passed to the constructor and set again in the init block, while url and
        // the parent link exist only in the block.
        val projectModelEntity = ProjectModelEntity(descriptor, alternativeUrls, WorkspaceModelUpdater.RiderBackendEntitySource) {
          this.descriptor = descriptor
          this.url = url
          this.parentEntity = this@parent
        }
        res.set(addEntity(projectModelEntity))
      }
      res.get()!!
    }
    else {
      addEntity(ProjectModelEntity(descriptor, alternativeUrls, WorkspaceModelUpdater.RiderBackendEntitySource) {
        this.descriptor = descriptor
        this.url = url
        // An entity without a parent is added as a root that starts with no children.
        this.childrenEntities = emptyList()
      })
    }
  }
}

/**
 * If a pointer entity already exists, it is retargeted at entity; otherwise a new pointer is
 * created as a child of entity.
 */
fun MutableEntityStorage.addOrUpdateSolutionPointerEntity(entity: ProjectModelEntity) {
  val solutionPointerEntity = entities(SolutionPointerEntity::class.java).singleOrNull()
  if (solutionPointerEntity != null) {
    modifyProjectModelEntity(entity) root@{
      modifySolutionPointerEntity(solutionPointerEntity) {
        this.solutionEntity = this@root
      }
    }
  }
  else {
    modifyProjectModelEntity(entity) {
      this.solutionPointerEntity = SolutionPointerEntity(WorkspaceModelUpdater.RiderBackendEntitySource)
    }
  }
}

fun VirtualFileUrlManager.calculateVirtualFileUrl(
  descriptor: RdProjectModelItemDescriptor,
  parent: ProjectModelEntity?
): VirtualFileUrl? {
  return when (val location = descriptor.location) {
    is RdCustomLocation -> {
      val path = location.customLocation
      // An empty custom path yields no URL.
      if (path.isEmpty()) return null
      // convert the local path to a VFS url
      val vfsPath = VfsUtilCore.pathToUrl(path)
      getOrCreateFromUrl(vfsPath)
    }

    // the name is resolved against the parent's location
    is RdNameLocation -> {
      val url = parent?.url ?: return null
      // A file parent resolves against its folder, so a parent at proj/App.csproj with the name
      // Foo.cs gives proj/Foo.cs; a parent with no URL, or a file with no folder, gives null.
      val baseLocation = if (parent.isDirectory()) url else url.parent ?: return null
      when (descriptor.name) {
        "." -> baseLocation
        ".." -> baseLocation.parent
        else -> baseLocation.append(descriptor.name)
      }
    }
    else -> null
  }
}

fun VirtualFileUrlManager.calculateAlternativeVirtualFileUrls(
  descriptor: RdProjectModelItemDescriptor,
  url: VirtualFileUrl?
): List<VirtualFileUrl> {
  // isDirectoryAware is compared with true, so a null value counts as false; a directory-aware
  // item at proj/Folder gets the single alternative proj.
  return if (url != null && descriptor.isDirectoryAware == true) {
    url.parent?.let { listOf(it) } ?: emptyList()
  } else {
    emptyList()
  }
}

@Deprecated("Consider using updateWorkspaceModelSuspending")
fun updateWorkspaceModelFromBackground(workspaceModel: WorkspaceModel, project: Project, logger: Logger, action: (MutableEntityStorage) -> Unit) {
  // Blocks the calling thread until the update finishes, so it must run off the EDT and without a
  // read lock.
  ThreadingAssertions.assertNoReadAccess()
  ThreadingAssertions.assertBackgroundThread()

  runBlockingMaybeCancellable {
    updateWorkspaceModelSuspending(project, action)
  }
}

suspend fun updateWorkspaceModelSuspending(project: Project, action: (MutableEntityStorage) -> Unit) {
  // for some reason prototype builder cannot be applied on the workspace model, let's do it again
  withContext(Dispatchers.Default) {
    // There is no retry limit; every attempt takes a fresh snapshot and runs action again, so
    // action must be safe to repeat.
    while (!tryUpdateWorkspaceModelSuspending(project, ProjectModelEntityBuilderUpdateWorkspaceModelSuspendingClosure2x1(action))) {
      fileLogger().info("Can not apply prototype workspace model, try one more time")
    }
  }
}

/**
 * Returns true only when the replacement was applied; false tells the caller to retry.
 */
private suspend fun tryUpdateWorkspaceModelSuspending(project: Project, action: suspend (MutableEntityStorage) -> Unit): Boolean {
  return try {
    val workspaceModel = project.serviceAsync<WorkspaceModel>() as WorkspaceModelInternal
    val snapshot = workspaceModel.getBuilderSnapshot()
    val builder = snapshot.builder

    action(builder)

    // The replacement holds everything action changed in the snapshot's builder.
    val replacement = snapshot.getStorageReplacement()

    withContext(Dispatchers.EDT) {
      // check for changes that committed after builder snapshot had been created and before the write lock is obtained
      if (replacement.version == workspaceModel.entityStorage.version)
        // The result of replaceProjectModel becomes the attempt's result.
        edtWriteAction {
          workspaceModel.replaceProjectModel(replacement)
        }
      else
        false
    }
  }
  catch (e: OutOfMemoryError) {
    // Shows the low-memory dialog, then rethrows so the error still reaches the caller.
    LowMemoryDialogService.getInstance(project).showDialog()
    throw e
  }
}
