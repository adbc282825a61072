package com.jetbrains.rider.spellChecker

import com.intellij.openapi.util.Segment

/**
 * A range of a document that the backend marks for a frontend inspection (spelling, grammar), known by its id: an update
 * with the same id replaces it.
 */
interface RiderFrontendInspectionTarget : Segment {
  val id: Long
}
