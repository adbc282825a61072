package com.jetbrains.rider.utils

import com.intellij.openapi.diagnostic.Logger

/** What a suspending download or unpacking asks of its caller: whether to stop, where to log, and the text of each progress step. */
interface DownloadStatusHandlerSus {
  val logger: Logger?

  fun isCancelled(): Boolean

  fun getProgressText(total: Long, current: Long): String?
}
