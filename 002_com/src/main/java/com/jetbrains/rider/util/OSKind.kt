package com.jetbrains.rider.util

import com.intellij.execution.Platform

/**
 * The operating systems the backend runtime is shipped for, with the separators of their paths.
 */
enum class OSKind(val platform: Platform) {
    Windows(Platform.WINDOWS),
    Linux(Platform.UNIX),
    MacOS(Platform.UNIX)
}
