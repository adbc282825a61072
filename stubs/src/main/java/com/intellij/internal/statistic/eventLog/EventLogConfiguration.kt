// Stand-in for the platform's EventLogConfiguration: a usage-log recorder's salt and this run's session id. Nothing is
// sent anywhere from this host.
package com.intellij.internal.statistic.eventLog

import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object EventLogConfiguration {
  private val salts = ConcurrentHashMap<String, ByteArray>()
  private val sessionId = UUID.randomUUID().toString().take(12)

  @JvmStatic
  fun getOrGenerateSaltFromPrefs(recorderId: String): ByteArray =
    salts.getOrPut(recorderId) { ByteArray(32).also { SecureRandom().nextBytes(it) } }

  @JvmStatic
  fun getDefaultSessionId(): String = sessionId
}
