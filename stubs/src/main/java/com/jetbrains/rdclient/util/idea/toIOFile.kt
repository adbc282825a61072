// Stand-in for the thin client's file helper: the java.io.File of a virtual file.
@file:JvmName("FileUtilsKt")
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.vfs.VirtualFile
import java.io.File

fun VirtualFile.toIOFile(): File = File(path)

/** The java.io.File of a path string. */
fun String.toIOFile(): File = File(this)
