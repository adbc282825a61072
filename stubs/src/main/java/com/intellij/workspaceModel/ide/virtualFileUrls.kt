// Stand-in for the platform's workspace-model helper that turns a file URL into a path.
@file:JvmName("VirtualFileUrlManagerUtil")
package com.intellij.workspaceModel.ide

import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import java.net.URI
import java.nio.file.Path

fun VirtualFileUrl.toPath(): Path = Path.of(URI.create(url))
