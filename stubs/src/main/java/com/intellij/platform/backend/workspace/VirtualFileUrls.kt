// Stand-in for the platform's workspace-model helpers between VirtualFileUrl and VirtualFile.
@file:JvmName("VirtualFileUrls")
package com.intellij.platform.backend.workspace

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.workspaceModel.ide.toPath

/** The file at this URL; null when it does not exist. */
val VirtualFileUrl.virtualFile: VirtualFile? get() = LocalFileSystem.getInstance().findFileByNioFile(toPath())

/** The URL of this file. */
fun VirtualFile.toVirtualFileUrl(virtualFileUrlManager: com.intellij.platform.workspace.storage.url.VirtualFileUrlManager): VirtualFileUrl =
  virtualFileUrlManager.getOrCreateFromUrl(url)
