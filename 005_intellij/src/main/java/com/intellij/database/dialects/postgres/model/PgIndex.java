/*
 * Describes an index in the PostgreSQL model. Several properties are stored as lists of
 * BasicReference: ancestors, operator classes and collations. Each also comes resolved to model
 * objects and as per-entry reference info. It adds a nulls-not-distinct flag, included column
 * names, and references to an access method and a tablespace. getTable narrows the shared
 * like-table to a stored table by cast.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceListId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.ObjectUtils;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Index as its implementation and callers use it.
 */
public interface PgIndex extends PgGPlumBaseIndex, BasicModIdentifiedElement, PgBaseCatalogObject {
  /**
   * Meta identifier of the Ancestor reference-list property; the entries point at other PgIndex
   * objects.
   */
  BasicMetaReferenceListId<PgIndex> ANCESTOR_REFS = BasicMetaReferenceListId.create("Ancestor", PgIndex.class, "property.Ancestors.title");
  /**
   * Meta identifier of the boolean NullsNotDistinct property, converted with the shared boolean
   * converter.
   */
  BasicMetaPropertyId<Boolean> NULLS_NOT_DISTINCT = BasicMetaPropertyId.create("NullsNotDistinct", PropertyConverter.T_BOOLEAN, "property.NullsNotDistinct.title");
  /**
   * Stored ancestor links; getAncestors resolves them and getAncestorRefInfos describes each one.
   */
  @NotNull List<BasicReference> getAncestorRefs();

  /**
   * Replaces the whole ancestor list; the argument must not be null, but may be empty.
   */
  void setAncestorRefs(@NotNull List<BasicReference> ancestorRefs);

  boolean isNullsNotDistinct();

  void setNullsNotDistinct(boolean nullsNotDistinct);

  /**
   * Included column names are set as a whole, separately from the key columns.
   */
  void setIncludedColNames(String... includedColNames);

  @Nullable PgAccessMethod getAccessMethod();

  @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo();

  /**
   * Resolved ancestors, never null; the list may be empty.
   */
  @NotNull List<? extends PgIndex> getAncestors();

  @NotNull List<? extends BasicReferenceInfo<? extends PgIndex>> getAncestorRefInfos();

  /**
   * Operator classes follow the same triple as ancestors: resolved list, reference infos, raw
   * references.
   */
  @NotNull List<? extends PgOperatorClass> getClasses();

  @NotNull List<? extends BasicReferenceInfo<? extends PgOperatorClass>> getClassRefInfos();

  @NotNull List<BasicReference> getClassRefs();

  /**
   * Replaces all operator class references at once.
   */
  void setClassRefs(@NotNull List<BasicReference> ref);

  /**
   * Collations use the same resolved, info and raw triple as operator classes.
   */
  @NotNull List<? extends PgCollation> getCollations();

  @NotNull List<? extends BasicReferenceInfo<? extends PgCollation>> getCollationRefInfos();

  @NotNull List<BasicReference> getCollationRefs();

  void setCollationRefs(@NotNull List<BasicReference> ref);

  /**
   * Resolved tablespace, nullable; the RefInfo getter below describes the stored link.
   */
  @Nullable PgTablespace getTablespace();

  @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo();

  /**
   * Narrows the shared like-table by cast. A like-table that is not a PgLikeStoredTable gives
   * null, as does a null like-table, for example a non-stored view.
   */
  @Override
  default @Nullable PgLikeStoredTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), PgLikeStoredTable.class);
  }
}
