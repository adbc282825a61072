// Stands in for the platform's path extensions.
@file:JvmName("PathKt")
package com.intellij.util.io

import java.nio.file.Files
import java.nio.file.Path

fun Path.createDirectories(): Path = Files.createDirectories(this)

/** Deletes the file or, when [recursively], the folder with all it holds. */
@JvmOverloads
fun Path.delete(recursively: Boolean = true) {
  if (recursively && Files.isDirectory(this)) toFile().deleteRecursively() else Files.deleteIfExists(this)
}

fun Path.copyRecursively(target: Path) {
  toFile().copyRecursively(target.toFile(), overwrite = true)
}

/** Creates the folders above this path; the path itself is returned. */
fun Path.createParentDirectories(): Path = also { parent?.let { Files.createDirectories(it) } }

/** A stream writing the file from its start. */
fun Path.outputStream(): java.io.OutputStream = Files.newOutputStream(this)

/** Moves the file or folder to [target]; [target] is returned. */
fun Path.move(target: Path): Path = Files.move(this, target)
