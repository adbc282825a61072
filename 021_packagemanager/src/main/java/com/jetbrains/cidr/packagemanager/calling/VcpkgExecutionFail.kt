package com.jetbrains.cidr.packagemanager.calling

import org.jetbrains.annotations.Nls

/** Why a call failed: a short message for a notification and, where there is one, the tool's full output. */
class VcpkgExecutionFail(output: @Nls String, val fullOutput: String?) {
  val shortError: @Nls String = output

  override fun toString(): String = shortError
}
