package com.jetbrains.rider.daemon

import com.intellij.openapi.vfs.VirtualFile

/** Whether the backend highlights a file: no file of this IDE registers a language for which it does. */
object RiderHighlightingSupport {
  fun isAvailable(file: VirtualFile): Boolean = false
}
