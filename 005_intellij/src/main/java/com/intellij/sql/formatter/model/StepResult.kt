package com.intellij.sql.formatter.model

/**
 * Lists the four outcomes that a matching step can report.
 */
enum class StepResult {
  REJECT, FORWARD, ACCEPT_EXCLUSIVE, ACCEPT_INCLUSIVE
}
