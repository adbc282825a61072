// Stand-in for the platform's DigestUtil.
package com.intellij.util.io

import java.security.MessageDigest

object DigestUtil {
  @JvmStatic
  fun sha1Hex(input: ByteArray): String = MessageDigest.getInstance("SHA-1").digest(input).joinToString("") { "%02x".format(it) }
}
