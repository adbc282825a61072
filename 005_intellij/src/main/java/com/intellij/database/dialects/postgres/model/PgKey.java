/*
 * Describes a key constraint in the PostgreSQL model. It declares a meta identifier for the index
 * underneath it and holds exclusion operators as a list of references, resolved or described per
 * entry. Its getLocalTable returns the parent only when that parent is a PgLocalTable, and null
 * for any other parent.
 */
package com.intellij.database.dialects.postgres.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * The PostgreSQL model's Key as its implementation and callers use it.
 */
public interface PgKey extends PgGPlumBaseKey, BasicModIdentifiedElement, BasicModToggleable, PgBaseCatalogObject {
  /**
   * Meta identifier of the UnderlyingIndex reference property, typed to PgIndex.
   */
  BasicMetaReferenceId<PgIndex> UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex", PgIndex.class, "property.UnderlyingIndex.title");

  /**
   * Resolved exclusion operators, never null and possibly empty.
   */
  @NotNull List<? extends PgOperator> getExclusionOperators();

  /**
   * One reference info per stored exclusion operator reference.
   */
  @NotNull List<? extends BasicReferenceInfo<? extends PgOperator>> getExclusionOperatorRefInfos();

  /**
   * Raw stored references behind the two getters above.
   */
  @NotNull List<BasicReference> getExclusionOperatorRefs();

  /**
   * Replaces the whole exclusion operator list; pass an empty list rather than null.
   */
  void setExclusionOperatorRefs(@NotNull List<BasicReference> ref);

  /** The table this element belongs to: its parent. */
  default @Nullable PgLocalTable getLocalTable() { return getParent() instanceof PgLocalTable p ? p : null; }
}
