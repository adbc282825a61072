package com.jetbrains.rider.inspections.suppression

import com.intellij.openapi.actionSystem.DataKey
import com.jetbrains.rider.model.inspections.RdIdeaInspectionBackendSuppressionDataConstant

/** The data an action that disables an inspection on the backend finds in its context. */
object IdeaInspectionBackendSuppressionDataKeys {
  /** The inspection to disable: its range, its tool id and the backend's severity id for it. */
  val DISABLE_INSPECTION_DATA: DataKey<RdIdeaInspectionBackendSuppressionDataConstant> = DataKey.create("DISABLE_INSPECTION_DATA")
}
