package com.intellij.database.script.generator.dml

import com.intellij.database.util.Version

/**
 * Shared by tasks that generate for one server version; null when no version was set.
 */
interface DmlTaskWithVersion {
  val version: Version?
}
