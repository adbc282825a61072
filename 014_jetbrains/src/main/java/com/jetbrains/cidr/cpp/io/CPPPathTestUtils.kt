@file:JvmName("CPPPathTestUtils")

package com.jetbrains.cidr.cpp.io

import com.intellij.openapi.util.SystemInfo
import kotlin.io.path.isExecutable
import kotlin.io.path.isRegularFile
import java.io.File
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

/**
 * Walks depth first: files are deleted before their directory's postVisitDirectory call, so the
 * directory is empty when its own delete is tried.
 */
private fun Path.deleteRecursively(): Path = Files.walkFileTree(this, object: SimpleFileVisitor<Path>() {
  override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
    try {
      Files.delete(file)
    } catch (e: FileSystemException) {
      // Ignore, cleanup is best-effort
    }
    return FileVisitResult.CONTINUE
  }
  // A file that could not be visited is still deleted where possible, and the walk goes on.
  override fun visitFileFailed(file: Path, exc: IOException?): FileVisitResult {
    try {
      Files.delete(file)
    } catch (e: FileSystemException) {
      // Ignore, cleanup is best-effort
    }
    return FileVisitResult.CONTINUE
  }
  override fun postVisitDirectory(dir: Path, exc: IOException?): FileVisitResult {
    // An error while listing the directory stops the whole walk instead of being ignored.
    if (exc != null) {
      throw exc
    }
    try {
      Files.delete(dir)
    } catch (e: FileSystemException) {
      // Ignore, at worst a stray directory is left in the temp directory
    }
    return FileVisitResult.CONTINUE
  }
})

/**
 * Creates an external temporary directory for the block and deletes it after.
 *
 * The directory name can be prefixed with [tmpdirPrefix], e.g. a test related name for debugging.
 */
fun <T> withProjectDirectory(tmpdirPrefix: String? = null, block: (Path) -> T): T {
  // A null prefix leaves the name entirely to the system.
  val projectDirectory = Files.createTempDirectory(tmpdirPrefix)
  try {
    return block(projectDirectory)
  } finally {
    // Runs even when block throws, so the directory is removed in every case; an error while
    // deleting may replace the block's exception.
    projectDirectory.deleteRecursively()
  }
}

/**
 * Lists executable files with the given name on the system PATH, similar to `which -a`.
 */
@Suppress("SpellCheckingInspection")
fun findInLocalPath(executable: String): Sequence<Path> {
  // On Windows a command can be found by any of these extensions; elsewhere the name is used as
  // is.
  val exeSuffixes = if (SystemInfo.isWindows) { arrayOf(".bat", ".com", ".exe") } else { arrayOf() }
  val basenames = sequence {
    // The name as is comes first when it needs no suffix, then the suffixed names follow.
    if (exeSuffixes.isEmpty()) {
      yield(executable)
    } else if (exeSuffixes.any(executable::endsWith)) {
      yield(executable)
    }
    yieldAll(exeSuffixes.asSequence().map { executable + it })
  }
  // getenv returns null when PATH is unset, so this throws in that case.
  return System.getenv("PATH")
    // Split path into entries
    .split(File.pathSeparatorChar)
    .asSequence()
    // Construct entries usable as locations
    .map(Paths::get)
    // Expand queue with each suffixed candidate name
    .flatMap { pathEntry -> basenames.map(pathEntry::resolve) }
    // and only retain actual files
    .filter(Path::isRegularFile)
    // that are also executable
    .filter(Path::isExecutable)
    // and remove duplicate candidate paths
    .distinct()
}
