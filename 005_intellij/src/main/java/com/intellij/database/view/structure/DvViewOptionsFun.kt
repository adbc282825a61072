/*
 * Project extensions that read the DatabaseViewOptions instance through its read-only or mutable
 * interface. Each cast throws if the instance does not implement that interface.
 */
@file:JvmName("DvViewOptionsFun")

package com.intellij.database.view.structure

import com.intellij.database.view.DatabaseViewOptions
import com.intellij.openapi.project.Project

val Project.databaseViewOptions: DvViewOptions
  get() = DatabaseViewOptions.getInstance(this) as DvViewOptions

internal val Project.databaseMutableViewOptions: DvMutableViewOptions
  get() = DatabaseViewOptions.getInstance(this) as DvMutableViewOptions

/**
 * True only when both flags are set.
 */
val DvViewOptions.unnestTableSubObjectsAndGroupSchemaObjects: Boolean
  get() = unnestTableSubObjects && groupSchemaObjects
