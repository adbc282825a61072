/*
 * Runs once at application start to clean up the IDE log directory. The age limit is read in
 * seconds from a system property. A limit of zero or less skips the work; otherwise the directory,
 * this activity and the limit go to a block on the IO dispatcher.
 */
package com.jetbrains.rider.util.idea

import com.intellij.ide.ApplicationActivity
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Configurable activity to clean up the log directory.
 *
 * Deletes all files older than [CLEANUP_INTERVAL_DEFAULT_VALUE]
 */
internal class LogCleanupActivity : ApplicationActivity {

  companion object {
    internal val logger = Logger.getInstance(LogCleanupActivity::class.java)
    private const val CLEANUP_INTERVAL_SYSTEM_KEY = "rider.log.cleanup.interval"
    private const val CLEANUP_INTERVAL_DEFAULT_VALUE = 259200L // 3 days
  }

  override suspend fun execute() {
    val logDir = File(PathManager.getLogPath())
    // When the property is unset, the default is 259200 seconds, which is 3 days; setting it to 0
    // or -1 disables cleanup.
    val cleanupInterval = Duration.ofSeconds(java.lang.Long.getLong(CLEANUP_INTERVAL_SYSTEM_KEY, CLEANUP_INTERVAL_DEFAULT_VALUE))

    if (cleanupInterval <= Duration.ZERO) {
      logger.info("Log directory cleanup disabled for directory: ${logDir.canonicalPath}")
      return
    }

    logger.info("Log directory cleanup started for directory: ${logDir.canonicalPath}, files older than $cleanupInterval")

    try {
      withContext(Dispatchers.IO, LogCleanupActivityExecuteClosure2(logDir, this, cleanupInterval))
    }
    finally {
      logger.info("Log directory cleanup finished")
    }
  }

  /**
   * Age is now minus last-modified. A missing file reports 0 as its last-modified time, so its age
   * equals the whole time since the epoch.
   */
  fun age(file: File) = Duration.ofMillis(System.currentTimeMillis() - file.lastModified())
}
