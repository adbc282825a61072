/*
 * Deletes a directory tree when passed to Files.walkFileTree. Each file is deleted as it is
 * visited, and each directory only after its contents, so it is empty by then.
 */
package com.jetbrains.cidr.cpp.workspace.compiler

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

/** Deletes the files of a tree, then each folder once it is empty. */
internal class CppCMakeBasedCompilerResolverCompanionDeleteRecursivelyClosure : SimpleFileVisitor<Path>() {
  override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
    Files.delete(file)
    return FileVisitResult.CONTINUE
  }

  override fun postVisitDirectory(dir: Path, exc: IOException?): FileVisitResult {
    // A failure while walking the directory's entries is rethrown, ending the walk before the
    // directory is deleted.
    if (exc != null) throw exc
    Files.delete(dir)
    return FileVisitResult.CONTINUE
  }
}
