package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.openapi.diagnostic.Logger

/** The logger of the package manager (the file-level [logger]), for callers outside this package. */
fun getLogger(): Logger = logger
