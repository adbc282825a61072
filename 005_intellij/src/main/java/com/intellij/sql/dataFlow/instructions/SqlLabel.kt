package com.intellij.sql.dataFlow.instructions

/**
 * "name: description" when a description exists, otherwise just the name.
 */
val SqlLabel.fullName: String get() =
  if (description != null) "$name: $description" else name
