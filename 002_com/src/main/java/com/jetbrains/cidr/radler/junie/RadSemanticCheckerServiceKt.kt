/*
 * Declares the logger shared by RadSemanticCheckerService and named after that class.
 */
@file:JvmName("RadSemanticCheckerServiceKt")

package com.jetbrains.cidr.radler.junie

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(RadSemanticCheckerService::class.java)
