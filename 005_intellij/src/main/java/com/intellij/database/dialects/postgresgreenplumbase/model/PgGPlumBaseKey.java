/*
 * Extends the model's key with the exclusion operators of an exclusion constraint, held as
 * references to PgOperator, and takes the constraint members from PgGPlumBaseConstraint.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgOperator;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaReferenceListId;
import com.intellij.database.model.properties.BasicReference;
import java.util.List;

/**
 * The PostgreSQL and Greenplum model's Key as its implementation and callers use it.
 */
public interface PgGPlumBaseKey extends BasicModKey, PgGPlumBaseConstraint {
  BasicMetaReferenceListId<PgOperator> EXCLUSION_OPERATOR_REFS = BasicMetaReferenceListId.create("ExclusionOperator", PgOperator.class, "property.ExclusionOperators.title");
  List<BasicReference> getExclusionOperatorRefs();

  void setExclusionOperatorRefs(List<BasicReference> exclusionOperatorRefs);

  @NotNull List<? extends BasicReferenceInfo<? extends PgOperator>> getExclusionOperatorRefInfos();
}
