/*
 * Builds workspace-model content roots for C/C++ modules and can group external sources into
 * folders. The Provider creates a builder for each module. visitSubTree turns library trees that
 * hold content or source children into one content root. addContentRoot maps file roots to their
 * parent folder and reuses a single content entry for each folder. Both changes apply only while
 * the registry flag is on; otherwise the base class behaviour is used.
 */
package com.intellij.clion.ide

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.PlatformProjectOpenProcessor
import com.intellij.platform.workspace.jps.entities.ContentRootEntity
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.workspaceModel.ide.toPath
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge
import com.jetbrains.cidr.PluginUtils
import com.jetbrains.cidr.project.workspace.OCRootTree
import com.jetbrains.cidr.project.workspace.OCWorkspaceModelRootsBuilder

import java.io.IOException
import kotlin.io.path.isRegularFile

import org.jetbrains.annotations.TestOnly

class CLionWorkspaceModelRootsBuilder(
  private val project: Project,
  myModule: ModuleBridge,
  myModuleEntity: ModuleEntity,
  myBuilder: MutableEntityStorage,
  virtualFileManager: VirtualFileUrlManager,
  externalSystemId: String?,
) : OCWorkspaceModelRootsBuilder(myModule, myModuleEntity, myBuilder, virtualFileManager, externalSystemId) {
  /**
   * Content entries made by this builder, keyed by folder URL, so several roots in the same folder
   * share one entry.
   */
  private val contentRoots = mutableMapOf<VirtualFileUrl, ContentRootEntity.Builder>()

  class Provider : OCWorkspaceModelRootsBuilder.Provider() {
    override fun getRootsBuilder(
      module: ModuleBridge,
      moduleEntity: ModuleEntity,
      builder: MutableEntityStorage,
      virtualFileManager: VirtualFileUrlManager,
      externalSystemId: String?,
    ): OCWorkspaceModelRootsBuilder {
      val project = module.project
      return CLionWorkspaceModelRootsBuilder(project, module, moduleEntity, builder, virtualFileManager, externalSystemId)
    }
  }

  /**
   * When the flag is on, a null path returns the tree unchanged. A LIBRARY node whose children
   * include CONTENT or SOURCE is rebuilt with only CONTENT, so a library dir holding a source
   * subdir becomes one content root.
   */
  override fun visitSubTree(path: String?, subTree: OCRootTree): OCRootTree {
    if (!isEnabled()) return super.visitSubTree(path, subTree)
    if (path == null) return subTree

    val isLibrary = subTree.items.contains(OCRootTree.RootKind.LIBRARY)
    if (isLibrary && subTree.children.any { OCRootTree.RootKind.CONTENT in it.items || OCRootTree.RootKind.SOURCE in it.items }) {
      return subTree.replaceItems(OCRootTree.RootKind.CONTENT)
    }

    return subTree
  }

  override fun addContentRoot(state: State, url: String) {
    assert(state.contentEntryBuilder == null)

    // With the flag off, without CLion or in a temp project, the raw URL goes to the base
    // implementation.
    if (!isEnabled() || !PluginUtils.hasCLion() || PlatformProjectOpenProcessor.isTempProject(project)) {
      super.addContentRoot(state, url)
      return
    }

    var virtualFileUrl = virtualFileManager.getOrCreateFromUrl(url)
    try {
      val path = virtualFileUrl.toPath()
      // A file such as /src/main.cpp becomes its folder /src; a URL with no parent stays as it is.
      if (path.isRegularFile()) {
        // special case source files
        virtualFileUrl = virtualFileUrl.parent ?: virtualFileUrl
      }
    }
    catch (ex: IOException) {
      // If the check fails, the original URL is kept.
      thisLogger().warn(ex)
    }

    val oldContentEntry = contentRoots[virtualFileUrl]
    if (oldContentEntry != null) {
      state.contentEntryBuilder = oldContentEntry
    } else {
      super.addContentRoot(state, virtualFileUrl.url)
      val newContentEntry = state.contentEntryBuilder
      // The entry is cached only when the base call created one, so a later call for the same
      // folder tries again.
      if (newContentEntry != null) {
        contentRoots[virtualFileUrl] = newContentEntry
      }
    }
  }

  companion object {
    @JvmStatic
    fun isEnabled(): Boolean = Registry.`is`("clion.workspace.external.source.group.into.folders", true)

    @TestOnly
    @JvmStatic
    fun setEnabled(value: Boolean, disposable: Disposable) {
      Registry.get("clion.workspace.external.source.group.into.folders").setValue(value.toString(), disposable)
    }
  }
}
