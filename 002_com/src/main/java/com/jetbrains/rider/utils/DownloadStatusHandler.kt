package com.jetbrains.rider.utils

import com.intellij.openapi.diagnostic.Logger

/** What a blocking download or unpacking asks of its caller: whether to stop, where to log, and where the bytes or files done go. */
interface DownloadStatusHandler {
  val isCancelled: Boolean
  val logger: Logger?

  fun reportProgress(total: Long, current: Long)
}
