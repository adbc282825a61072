package com.jetbrains.rider.daemon

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.LanguageUtils

/** Whether the backend highlights a file: the C/C++ backend highlights the files its language engine supports. */
object RiderHighlightingSupport {
  fun isAvailable(file: VirtualFile): Boolean = LanguageUtils.getInstance().isSupportedFile(file)
}
