// Stand-in for the platform's read-only status handler: asked to make files writable before they are changed, it asks
// the user to clear the read-only status of those that are read-only (a dialog, answered as the host's messages are)
// and on OK clears it on disk, telling the VFS listeners of the change, as the platform does for files no VCS holds.
package com.intellij.openapi.vfs

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent

class ReadonlyStatusHandler private constructor(private val project: Project) {
  /** The files that are still read-only after the request. */
  class OperationStatus(val readonlyFiles: List<VirtualFile>) {
    fun hasReadonlyFiles(): Boolean = readonlyFiles.isNotEmpty()

    val readonlyFilesMessage: String
      get() = "Failed to make the following files writable:\n" + readonlyFiles.joinToString("\n") { it.presentableUrl }
  }

  fun ensureFilesWritable(files: Collection<VirtualFile>): OperationStatus {
    val readonly = files.filter { !it.isWritable }
    if (readonly.isEmpty()) return OperationStatus(emptyList())
    val answer = Messages.showOkCancelDialog(project, "The following files are read-only:\n" + readonly.joinToString("\n") { it.presentableUrl } +
                                                      "\nMake them writable?", "Clear Read-Only Status", "OK", "Cancel", null)
    if (answer == Messages.OK) for (file in readonly) {
      LocalFileSystem.getInstance().change(listOf(VFilePropertyChangeEvent(this, file, VirtualFile.PROP_WRITABLE, false, true))) {
        file.toNioPath().toFile().setWritable(true)
      }
    }
    return OperationStatus(readonly.filter { !it.isWritable })
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ReadonlyStatusHandler = ReadonlyStatusHandler(project)
  }
}
