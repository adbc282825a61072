/*
 * Holds the package-level logger, registered under RadFileStructureService's class.
 */
package com.jetbrains.cidr.radler.junie

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(RadFileStructureService::class.java)
