// Stand-in for the platform's rolling log file handler: a file handler that starts a new file past a size, keeping a
// number of old ones (the JDK's file handler does the rolling).
package com.intellij.openapi.diagnostic

import java.nio.file.Files
import java.nio.file.Path
import java.util.logging.FileHandler

class RollingFileHandler(file: Path, limit: Long, count: Int, append: Boolean, onRotate: Runnable?)
  : FileHandler(file.also { Files.createDirectories(it.parent) }.toString(), limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), count + 1, append)
