package com.intellij.database.util.common

import java.time.DateTimeException
import java.time.ZoneId

/** The zone of the id (e.g. "UTC", "Europe/Paris", "+02:00"), or null when it is empty or names no zone. */
fun zoneIdOrNull(id: String?): ZoneId? {
  if (id.isNullOrBlank()) return null
  return try {
    ZoneId.of(id.trim())
  }
  catch (e: DateTimeException) {
    null
  }
}
