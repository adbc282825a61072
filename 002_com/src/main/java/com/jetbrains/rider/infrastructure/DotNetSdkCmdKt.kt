@file:JvmName("DotNetSdkCmdKt")

package com.jetbrains.rider.infrastructure

import com.intellij.openapi.diagnostic.Logger

/** The log of the SDK bootstrap script runs. */
internal val logger: Logger = Logger.getInstance(DotNetSdkCmd::class.java)
