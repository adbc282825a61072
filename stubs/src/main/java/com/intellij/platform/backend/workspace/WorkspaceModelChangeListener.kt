// Stand-in for the platform's listener of a project's workspace model changes.
package com.intellij.platform.backend.workspace

import com.intellij.platform.workspace.storage.VersionedStorageChange

interface WorkspaceModelChangeListener {
  fun changed(event: VersionedStorageChange) {}
}
