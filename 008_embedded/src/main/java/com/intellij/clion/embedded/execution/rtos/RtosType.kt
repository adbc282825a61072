package com.intellij.clion.embedded.execution.rtos

/**
 * The RTOS kinds the GDB helper scripts know; each has its Python package under the bundled rtos folder.
 * AUTO loads every package and lets the scripts find which RTOS the target runs.
 */
enum class RtosType(val pyPackageName: String, private val displayName: String) {
  AUTO("auto", "Auto"),
  FREE_RTOS("freertos", "FreeRTOS");

  override fun toString(): String = displayName
}
