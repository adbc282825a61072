// Stand-in for the rd library's default error logger: the logger that rd code reports caught errors to.
package com.jetbrains.rd.util

import com.intellij.openapi.diagnostic.Logger

object RdDefaultErrorLoggerHolder {
  val defaultErrorLogger: Logger = Logger.getInstance("rd.errors")
}
