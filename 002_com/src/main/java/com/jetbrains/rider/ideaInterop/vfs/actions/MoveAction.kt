package com.jetbrains.rider.ideaInterop.vfs.actions

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.VirtualFile

/** Moves the file into the destination folder and renames it there when the name differs; an existing destination is a
 *  clash. */
class MoveAction(logger: Logger) : FromToAction(logger) {
  override fun skipExisting(existingFile: VirtualFile, destinationParent: VirtualFile, name: String): Boolean = false

  override fun perform(fromVirtualFile: VirtualFile, destinationParent: VirtualFile, name: String) {
    if (fromVirtualFile.parent != destinationParent) fromVirtualFile.move(this, destinationParent)
    if (fromVirtualFile.name != name) fromVirtualFile.rename(this, name)
  }
}
