/*
 * An immutable name, id and time triple with value equality.
 */
package com.intellij.database.diagnostic

import kotlin.jvm.JvmField

data class DiagnosticSectionReference(
  @JvmField val name: String,
  @JvmField val id: Int,
  @JvmField val time: Long,
)
