package com.jetbrains.rider.util.idea

import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope

/**
 * The cleanup itself, on the IO dispatcher: every file under the log directory whose age is over the interval is
 * deleted; folders stay.
 */
internal class LogCleanupActivityExecuteClosure2(
  private val logDir: File,
  private val activity: LogCleanupActivity,
  private val cleanupInterval: Duration
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    logDir.walkBottomUp().filter { it.isFile && activity.age(it) > cleanupInterval }.forEach { file ->
      if (file.delete()) LogCleanupActivity.logger.info("Deleted old log file: ${file.path}")
      else LogCleanupActivity.logger.warn("Could not delete old log file: ${file.path}")
    }
  }
}
