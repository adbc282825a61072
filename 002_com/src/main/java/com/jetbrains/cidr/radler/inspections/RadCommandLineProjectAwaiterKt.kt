package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.diagnostic.Logger

/** The command-line awaiter's log, keyed to its class. */
internal val logger = Logger.getInstance(RadCommandLineProjectAwaiter::class.java)
