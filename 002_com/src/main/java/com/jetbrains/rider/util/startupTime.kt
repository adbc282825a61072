package com.jetbrains.rider.util

import com.intellij.openapi.diagnostic.Logger
import java.lang.management.ManagementFactory

/** Logs how long after the JVM's start the start-up stage [key] was reached. */
fun logMeasuredStartupTime(logger: Logger, key: String) {
  logger.info("$key: ${ManagementFactory.getRuntimeMXBean().uptime} ms since start")
}
