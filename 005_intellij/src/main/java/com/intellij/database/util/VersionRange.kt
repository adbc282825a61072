package com.intellij.database.util

data class VersionRange(val fromVersion: Version, val untilVersion: Version) {
  /**
   * Includes fromVersion but excludes untilVersion. The exception is an until at or above
   * INFINITY, as after() creates, which also admits INFINITY itself.
   */
  operator fun contains(version: Version): Boolean = fromVersion <= version && (version < untilVersion || untilVersion.isOrGreater(Version.INFINITY))

  companion object {
    @JvmStatic
    fun after(version: Version): VersionRange = VersionRange(version, Version.INFINITY)

    @JvmStatic
    fun before(version: Version): VersionRange = VersionRange(Version.NEG_INFINITY, version)
  }
}
