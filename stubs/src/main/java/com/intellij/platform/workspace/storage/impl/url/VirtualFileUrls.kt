// Stand-in for the platform's workspace-model helper that gives a path's file URL.
@file:JvmName("VirtualFileUrlsKt")
package com.intellij.platform.workspace.storage.impl.url

import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import java.nio.file.Path

fun Path.toVirtualFileUrl(virtualFileUrlManager: VirtualFileUrlManager): VirtualFileUrl =
  virtualFileUrlManager.getOrCreateFromUrl("file://" + toAbsolutePath().normalize().toString().replace('\\', '/'))
