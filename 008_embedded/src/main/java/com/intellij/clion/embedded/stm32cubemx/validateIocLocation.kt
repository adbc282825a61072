package com.intellij.clion.embedded.stm32cubemx

import java.nio.file.Paths

import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// A location that is not an existing directory passes; an existing one must contain an .ioc file.
private suspend fun validateIOC(baseDirPath: String): Boolean {
  return withContext(Dispatchers.IO) {
    val baseDir = Paths.get(baseDirPath)
    // The short-circuit skips listing non-directories; the glob matches top-level entries only, so
    // nested .ioc files don't count.
    !baseDir.isDirectory() || baseDir.listDirectoryEntries("*.ioc").isNotEmpty()
  }
}
