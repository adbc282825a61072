package com.jetbrains.rider.ideaInterop.vfs

import com.jetbrains.rider.ideaInterop.vfs.structure.FilePathTree

/** Writes each node of the watch-root tree on a line, indented by its depth, with its watch type when it has one. */
class VfsWatchPathTreeDumpVisitorClosure : FilePathTree.Visitor<VfsWatchRootEntry> {
  val builder = StringBuilder()

  override fun visit(entry: VfsWatchRootEntry, name: String, depth: Int) {
    builder.append("  ".repeat(depth)).append(name)
    entry.type?.let { builder.append(": ").append(it) }
    builder.append('\n')
  }
}
