// Stand-in for the rd library's logger factory: what makes the loggers of the rd code.
package com.jetbrains.rd.util

interface ILoggerFactory {
  fun getLogger(category: String): com.intellij.openapi.diagnostic.Logger
}
