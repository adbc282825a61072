package com.intellij.database.dialects.postgresgreenplumbase

import com.intellij.database.dialects.postgres.model.PgSchema
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.database.model.properties.references.BasicNameReference

/**
 * Makes a column's inline sequence a sequence of the column's schema, of the inline sequence's name (one of that name
 * already there is reused) and properties, which the column's sequence reference then names.
 */
internal class PgGPlumBaseObjectBuilderMaterializeInlineSequenceClosure(
  private val col: PgGPlumBaseLocalTableColumn,
  private val seqData: PgGPlumBaseSequence,
) : ModelModifier<BasicModRoot> {
  override fun perform(element: BasicModRoot) {
    val schema = col.parent?.parent as? PgSchema ?: return
    val sequence = schema.sequences.createOrGet(seqData.name)
    BasicMetaUtils.copyProperties(seqData, sequence, true, false)
    col.sequenceRef = BasicNameReference.create(sequence.name)
  }
}
