package com.jetbrains.rider.intentions

/** Who offers auto-import for a language's files: the frontend's own import fixes, or the backend. */
enum class AutoImportSupportPolicy { FRONTEND, BACKEND }

/** A language's auto-import policy, registered at `com.intellij.backend.auto.import.support` per language. */
interface RiderAutoImportSupportPolicy {
  val policy: AutoImportSupportPolicy
}
