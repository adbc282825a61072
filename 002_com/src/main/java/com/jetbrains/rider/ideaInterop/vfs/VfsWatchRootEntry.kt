package com.jetbrains.rider.ideaInterop.vfs

import com.jetbrains.rider.ideaInterop.vfs.structure.FilePathTreeEntry

/** A path's node in the watch-root tree; it is a watch root when it has a [type]. */
class VfsWatchRootEntry(id: Int, parentId: Int?) : FilePathTreeEntry(id, parentId) {
  var type: VfsWatchRootType? = null

  override val isEmpty: Boolean get() = type == null
}
