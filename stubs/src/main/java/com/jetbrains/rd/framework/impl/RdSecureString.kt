// Stand-in for the rd library's secure string: a secret text that prints as a mask, not as its contents.
package com.jetbrains.rd.framework.impl

data class RdSecureString(val contents: String) {
  override fun toString(): String = "RdSecureString"
}
