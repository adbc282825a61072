/*
 * Module-wide logger for the error checker, named after RiderErrorCheckerService's class.
 */
package com.jetbrains.rider.ai

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(RiderErrorCheckerService::class.java)
