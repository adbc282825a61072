/*
 * Provides the shared logger and a log helper that writes every message at warn level.
 */
@file:JvmName("RadProjectWizardFormatterKt")

package com.jetbrains.cidr.radler.format

import com.intellij.openapi.diagnostic.Logger

internal val logger: Logger = Logger.getInstance(RadProjectWizardFormatter::class.java)


internal fun log(msg: String) = logger.warn(msg)
