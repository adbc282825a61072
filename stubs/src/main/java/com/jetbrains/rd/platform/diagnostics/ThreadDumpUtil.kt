// Stand-in for the rd platform's thread-dump utility: there is no backend process here, so a request is only logged.
package com.jetbrains.rd.platform.diagnostics

import com.intellij.openapi.diagnostic.Logger

object ThreadDumpUtil {
  fun requestBackendThreadDumpsAsync(description: String) {
    Logger.getInstance(ThreadDumpUtil::class.java).warn("backend thread dumps requested: $description")
  }
}
