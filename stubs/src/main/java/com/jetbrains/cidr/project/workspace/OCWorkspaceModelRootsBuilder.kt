// Stand-in for the C/C++ project model's OCWorkspaceModelRootsBuilder: puts a workspace's roots into the module's
// workspace-model entities, one content root per URL; providers (extension point
// cidr.project.workspaceModelRootsBuilderProvider) may supply another builder.
package com.jetbrains.cidr.project.workspace

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.workspace.jps.entities.ContentRootEntity
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge

open class OCWorkspaceModelRootsBuilder(
  protected val module: ModuleBridge,
  protected val moduleEntity: ModuleEntity,
  protected val builder: MutableEntityStorage,
  protected val virtualFileManager: VirtualFileUrlManager,
  protected val externalSystemId: String?,
) {
  class State {
    var contentEntryBuilder: ContentRootEntity.Builder? = null
  }

  abstract class Provider {
    abstract fun getRootsBuilder(module: ModuleBridge, moduleEntity: ModuleEntity, builder: MutableEntityStorage,
                                 virtualFileManager: VirtualFileUrlManager, externalSystemId: String?): OCWorkspaceModelRootsBuilder

    companion object {
      @JvmField
      val EP_NAME = ExtensionPointName<Provider>("cidr.project.workspaceModelRootsBuilderProvider")
    }
  }

  companion object {
    /** The URLs of sources the workspaces excluded from the project's content; the host's workspaces exclude none. */
    @JvmStatic
    fun excludedSourceUrls(project: com.intellij.openapi.project.Project): List<com.intellij.platform.workspace.storage.url.VirtualFileUrl> = emptyList()
  }

  open fun visitSubTree(path: String?, subTree: OCRootTree): OCRootTree = subTree

  open fun addContentRoot(state: State, url: String) {
    val entry = ContentRootEntity.Builder(virtualFileManager.getOrCreateFromUrl(url))
    moduleEntity.contentRoots.add(entry)
    builder.addEntity(entry)
    state.contentEntryBuilder = entry
  }
}
