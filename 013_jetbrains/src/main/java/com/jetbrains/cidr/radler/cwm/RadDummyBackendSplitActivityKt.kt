/*
 * Declares the package-wide logger and the plugin id the startup activity checks for being
 * enabled.
 */
@file:JvmName("RadDummyBackendSplitActivityKt")

package com.jetbrains.cidr.radler.cwm

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId

internal val LOG: Logger = Logger.getInstance(RadDummyBackendSplitActivity::class.java)

internal val cwmPluginId = PluginId.getId("com.jetbrains.codeWithMe")
