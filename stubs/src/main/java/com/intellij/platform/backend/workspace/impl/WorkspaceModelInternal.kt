// Stand-in for the platform's internal side of a project's workspace model: its versioned storage, a builder over a
// snapshot of it, and the replacement of the storage by what such a builder made (only when no update came between).
package com.intellij.platform.backend.workspace.impl

import com.intellij.platform.workspace.storage.BuilderSnapshot
import com.intellij.platform.workspace.storage.StorageReplacement
import com.intellij.platform.workspace.storage.VersionedEntityStorage

interface WorkspaceModelInternal {
  val entityStorage: VersionedEntityStorage

  fun getBuilderSnapshot(): BuilderSnapshot

  /** Puts [replacement]'s entities in place of the current ones when the storage is still at its version; whether it did. */
  fun replaceProjectModel(replacement: StorageReplacement): Boolean
}
