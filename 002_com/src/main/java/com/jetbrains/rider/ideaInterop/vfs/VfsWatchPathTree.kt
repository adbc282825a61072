/*
 * Tracks two sets of data for VFS watching: requested file paths stored in system-independent
 * form, and a path tree of watch-root entries, each tagged Flat or Recursive. Lookups from a
 * virtual file walk the tree toward the root to find an entry whose type covers it. The set and
 * the tree are locked separately, so work on one does not block the other.
 */
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.util.io.getSystemIndependentPath
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.ideaInterop.vfs.structure.FilePathTree
import com.jetbrains.rider.ideaInterop.vfs.structure.findRecursiveToRoot
import java.io.File

class VfsWatchPathTree {
  private val requestedFiles = hashSetOf<String>()
  private val tree = FilePathTree { id, parentId -> VfsWatchRootEntry(id, parentId) }

  fun addRequestedFile(file: File) {
    synchronized(requestedFiles) {
      requestedFiles.add(file.getSystemIndependentPath())
    }
  }

  fun removeRequestedFile(file: File) {
    synchronized(requestedFiles) {
      requestedFiles.remove(file.getSystemIndependentPath())
    }
  }

  fun containsRequestedFile(virtualFile: VirtualFile): Boolean {
    synchronized(requestedFiles) {
      // Stored paths were normalised on insert, while the VirtualFile path is compared as is.
      return requestedFiles.contains(virtualFile.path)
    }
  }

  // A Flat root matches the file itself or its direct children (distance 0 or 1),
  // a Recursive root matches the file at any depth below it
  fun findWatchRoot(virtualFile: VirtualFile): VfsWatchRootEntry? {
    synchronized(tree) {
      // For example, a Flat root at /a matches /a and /a/b but not /a/b/c. The .first selects the
      // entry, or gives null when nothing matches.
      return findRecursiveToRoot(tree, VfsUtilCore.virtualToIoFile(virtualFile)) { entry, distance ->
        when (entry.type) {
          VfsWatchRootType.Flat -> distance in arrayOf(0, 1)
          VfsWatchRootType.Recursive -> true
          else -> false
        }
      }?.first
    }
  }

  fun getNameById(id: Int): String? = tree.getNameById(id)

  fun setWatchRoot(file: File, type: VfsWatchRootType) {
    synchronized(tree) {
      val entry = tree.getOrCreate(file)
      entry.type = type

      // getOrCreate may add a node just to set the type; removeIfEmpty can drop it again, so this
      // call may also remove a root.
      tree.removeIfEmpty(entry, file)
    }
  }

  fun getEntry(file: VirtualFile): VfsWatchRootEntry? {
    synchronized(tree) {
      return tree[file]
    }
  }

  fun getChildEntry(entry: VfsWatchRootEntry, childName: String): VfsWatchRootEntry? {
    synchronized(tree) {
      return tree.getChild(entry, childName)
    }
  }

  /**
   * Unlike the tree methods above, it visits the tree without taking its lock.
   */
  fun dump(): String {
    val visitor = VfsWatchPathTreeDumpVisitorClosure()
    tree.visit(visitor)
    return visitor.builder.toString()
  }
}
