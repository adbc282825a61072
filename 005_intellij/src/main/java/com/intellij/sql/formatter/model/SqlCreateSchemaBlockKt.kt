/*
 * Builds the spacing between CREATE SCHEMA children: always a line break, with blank lines kept
 * between the configured minimum and maximum.
 */
@file:JvmName("SqlCreateSchemaBlockKt")

package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing

internal fun decideSpacingInsideCreateSchema(context: SqlFormattingContext): Spacing {
  val minLines = context.sql.CREATE_SCHEMA_BLANK_LINES_MIN
  // A maximum below the minimum is raised to it, for example min 2 and max 0 give max 2.
  val maxLines = maxOf(context.sql.CREATE_SCHEMA_BLANK_LINES_MAX, minLines)
  // minLines + 1 line feeds produce minLines blank lines.
  return Spacing.createSpacing(0, 0, minLines + 1, context.klb, maxLines)
}
