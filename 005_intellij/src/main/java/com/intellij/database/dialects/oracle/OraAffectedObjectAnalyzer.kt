/*
 * Sets up the shared affected-object analysis for Oracle with two kind sets: schemaMinor holds
 * columns, keys, foreign keys, checks and triggers, and serverAuxiliaryDetailKinds holds data
 * files.
 */
package com.intellij.database.dialects.oracle

import com.intellij.database.dialects.base.introspector.BaseAffectedObjectAnalyzer
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModel
import com.intellij.openapi.diagnostic.Logger

class OraAffectedObjectAnalyzer(model: BasicModel, log: Logger? = null) : BaseAffectedObjectAnalyzer(model, log) {
  override val schemaMinor: Set<ObjectKind> = setOf(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER)

  override val serverAuxiliaryDetailKinds: Set<ObjectKind> = setOf(ObjectKind.DATA_FILE)

}
