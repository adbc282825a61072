// Stand-in for the thin client's file helper: the java.io.File of a virtual file.
@file:JvmName("FileUtilsKt")
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.vfs.VirtualFile
import java.io.File

fun VirtualFile.toIOFile(): File = File(path)

/** The java.io.File of a path string. */
fun String.toIOFile(): File = File(this)

/** The virtual file at a path string, the file system refreshed first when asked; null where none is. */
fun String.toVirtualFile(refreshIfNeeded: Boolean): com.intellij.openapi.vfs.VirtualFile? {
  val file = com.intellij.openapi.vfs.LocalFileSystem.getInstance()
  return if (refreshIfNeeded) file.refreshAndFindFileByPath(this) else file.findFileByPath(this)
}

/** The same, for a java.io.File. */
fun File.toVirtualFile(refreshIfNeeded: Boolean): VirtualFile? = path.toVirtualFile(refreshIfNeeded)
