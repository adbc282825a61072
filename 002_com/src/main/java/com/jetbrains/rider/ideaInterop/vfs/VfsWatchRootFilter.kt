package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import java.io.File

/**
 * Which of the roots the backend asks for are handed to the file system's watcher: not those in the project's folder,
 * which the platform watches, with its subfolders, from the project's opening.
 */
class VfsWatchRootFilter(private val project: Project) {
  fun shouldWatch(file: File): Boolean {
    val base = project.basePath ?: return true
    return !FileUtil.isAncestor(File(base), file, false)
  }
}
