/*
 * Adds a Row shortcut that wraps a new RatingComponent in a cell so callers can chain validation
 * and apply hooks.
 */
@file:JvmName("RadRatingGroupBlockKt")

package com.jetbrains.cidr.radler.feedback

import com.intellij.platform.feedback.dialog.components.RatingComponent
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row

internal fun Row.rating(): Cell<RatingComponent> {
  val ratingComponent = RatingComponent()
  return cell(ratingComponent)
}
