// Stand-in for the rd platform's activity logging: an activity's start and its end with the time it took, in the log.
package com.jetbrains.rd.platform.diagnostics

import com.intellij.openapi.diagnostic.Logger

inline fun <T> Logger.doActivity(name: String, description: String? = null, action: () -> T): T {
  info("$name started" + (description?.let { ": $it" } ?: ""))
  val start = System.currentTimeMillis()
  try {
    return action()
  }
  finally {
    info("$name finished in ${System.currentTimeMillis() - start} ms")
  }
}
