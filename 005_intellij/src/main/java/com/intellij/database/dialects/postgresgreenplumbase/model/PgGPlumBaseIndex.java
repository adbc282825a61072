/*
 * Describes an index in the PostgreSQL and Greenplum model: its access method, its operator-class
 * and collation references, included column names, a primary flag and a tablespace. The single
 * references, access method and tablespace, are @Nullable and may be absent. The reference lists
 * and the included names are @NotNull, so an absent value is an empty list. Each stored reference
 * has a matching RefInfo view, and the access method also has a resolved getter.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgLikeStoredTable;
import com.intellij.database.dialects.postgres.model.PgAccessMethod;
import com.intellij.database.dialects.postgres.model.PgCollation;
import com.intellij.database.dialects.postgres.model.PgOperatorClass;
import com.intellij.database.dialects.postgres.model.PgTablespace;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.meta.BasicMetaReferenceListId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's Index as its implementation and callers use it.
 */
public interface PgGPlumBaseIndex extends BasicModIndex {
  BasicMetaReferenceId<PgAccessMethod> ACCESS_METHOD_REF = BasicMetaReferenceId.create("AccessMethod", PgAccessMethod.class, "property.AccessMethod.title");
  /**
   * This is a list id: the value is an ordered list of BasicReference to PgOperatorClass, read and
   * written by getClassRefs and setClassRefs and viewed through getClassRefInfos.
   */
  BasicMetaReferenceListId<PgOperatorClass> CLASS_REFS = BasicMetaReferenceListId.create("Classe", PgOperatorClass.class, "property.Classes.title");
  BasicMetaReferenceListId<PgCollation> COLLATION_REFS = BasicMetaReferenceListId.create("Collation", PgCollation.class, "property.Collations.title");
  /**
   * Included columns are held by name as plain strings, not as references to column elements.
   */
  BasicMetaPropertyId<List<String>> INCLUDED_COL_NAMES = BasicMetaPropertyId.create("IncludedColNames", PropertyConverter.T_LIST_OF_STRING, "property.IncludedColNames.title");
  BasicMetaPropertyId<Boolean> PRIMARY = BasicMetaPropertyId.create("Primary", PropertyConverter.T_BOOLEAN, "property.Primary.title");
  BasicMetaReferenceId<PgTablespace> TABLESPACE_REF = BasicMetaReferenceId.create("Tablespace", PgTablespace.class, "property.Tablespace.title");
  @Nullable BasicReference getAccessMethodRef();

  void setAccessMethodRef(@Nullable BasicReference accessMethodRef);

  @NotNull List<BasicReference> getClassRefs();

  void setClassRefs(@NotNull List<BasicReference> classRefs);

  @NotNull List<BasicReference> getCollationRefs();

  void setCollationRefs(@NotNull List<BasicReference> collationRefs);

  @NotNull List<String> getIncludedColNames();

  void setIncludedColNames(@NotNull List<String> includedColNames);

  boolean isPrimary();

  void setPrimary(boolean primary);

  @Nullable BasicReference getTablespaceRef();

  void setTablespaceRef(@Nullable BasicReference tablespaceRef);

  @Nullable PgAccessMethod getAccessMethod();

  @NotNull List<? extends BasicReferenceInfo<? extends PgCollation>> getCollationRefInfos();

  @NotNull List<? extends BasicReferenceInfo<? extends PgOperatorClass>> getClassRefInfos();

  /**
   * Ancestor references have no metadata id in this interface, unlike the other reference
   * properties here.
   */
  @NotNull List<BasicReference> getAncestorRefs();

  @Nullable PgLikeStoredTable getTable();

  @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo();

  @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo();
}
