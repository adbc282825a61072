// Stand-in for the platform's workspace-model index of entities by the file URLs they hold.
package com.intellij.platform.workspace.storage.url

import com.intellij.platform.workspace.storage.WorkspaceEntity

interface VirtualFileUrlIndex {
  fun findEntitiesByUrl(fileUrl: VirtualFileUrl): Sequence<WorkspaceEntity>
}
