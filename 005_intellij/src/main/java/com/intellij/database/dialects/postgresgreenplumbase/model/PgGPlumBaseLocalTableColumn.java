/*
 * Links a local table column to the sequence that feeds it. The link is stored as a BasicReference
 * and exposed as a resolved PgSequence or as reference info, either of which may be null.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgres.model.PgSequence;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;

/**
 * The PostgreSQL and Greenplum model's LocalTableColumn as its implementation and callers use it.
 */
public interface PgGPlumBaseLocalTableColumn extends BasicModElement, PgGPlumBaseTableColumn {
  /**
   * PgGPlumBaseSequence.getColumn resolves this id on every column of every table in the
   * sequence's schema, looking for the column whose reference leads back to that sequence.
   */
  BasicMetaReferenceId<PgSequence> SEQUENCE_REF = BasicMetaReferenceId.create("Sequence", PgSequence.class, "property.Sequence.title");
  BasicReference getSequenceRef();

  void setSequenceRef(BasicReference sequenceRef);

  @Nullable PgSequence getSequence();

  @Nullable BasicReferenceInfo<? extends PgSequence> getSequenceRefInfo();
}
