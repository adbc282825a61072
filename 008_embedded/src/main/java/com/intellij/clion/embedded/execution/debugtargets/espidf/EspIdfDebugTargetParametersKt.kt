/*
 * Constants shared by ESP-IDF debug targets: XML tag and OpenOCD port.
 */
@file:JvmName("EspIdfDebugTargetParametersKt")

package com.intellij.clion.embedded.execution.debugtargets.espidf

const val ESP_IDF_DEBUG_TARGET_TAG: String = "esp-idf-debug-target"

internal const val OPENOCD_GDB_SERVER_PORT = 3333
