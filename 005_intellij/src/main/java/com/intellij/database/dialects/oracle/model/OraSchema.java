/*
 * Models an Oracle schema as a named, identified catalog element that owns the schema's objects
 * and records introspection bookkeeping. It holds two long hashes and four nullable timestamps,
 * each pairing a property id with a getter and setter. The rest of the interface exposes one child
 * family per object kind. Those kinds are clusters, collection types, db links, mat views, object
 * types, packages, single routines, sequences, synonyms, tables and views.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Schema as its implementation and callers use it.
 */
public interface OraSchema extends BasicModIdentifiedElement, BasicModMultiLevelSchema, BasicModNamedElement, OraCatalogObject {
  /**
   * Both hashes are primitive longs, so their getters never return null, unlike the timestamp
   * settings that follow.
   */
  BasicMetaPropertyId<Long> COMMENTS_HASH = BasicMetaPropertyId.create("CommentsHash", PropertyConverter.T_LONG, "property.CommentsHash.title");
  BasicMetaPropertyId<Long> DB_LINKS_HASH = BasicMetaPropertyId.create("DbLinksHash", PropertyConverter.T_LONG, "property.DbLinksHash.title");
  /**
   * Three numbered introspection timestamps and one server timestamp share the date converter.
   * Each getter may return null and each setter accepts null, so an unset time is null rather than
   * a sentinel date.
   */
  BasicMetaPropertyId<Date> LAST_INTROSPECTIONL1_TIMESTAMP = BasicMetaPropertyId.create("LastIntrospectionL1Timestamp", PropertyConverter.T_DATE, "property.LastIntrospectionL1Timestamp.title");
  BasicMetaPropertyId<Date> LAST_INTROSPECTIONL2_TIMESTAMP = BasicMetaPropertyId.create("LastIntrospectionL2Timestamp", PropertyConverter.T_DATE, "property.LastIntrospectionL2Timestamp.title");
  BasicMetaPropertyId<Date> LAST_INTROSPECTIONL3_TIMESTAMP = BasicMetaPropertyId.create("LastIntrospectionL3Timestamp", PropertyConverter.T_DATE, "property.LastIntrospectionL3Timestamp.title");
  BasicMetaPropertyId<Date> LAST_INTROSPECTION_SERVER_TIMESTAMP = BasicMetaPropertyId.create("LastIntrospectionServerTimestamp", PropertyConverter.T_DATE, "property.LastIntrospectionServerTimestamp.title");
  long getCommentsHash();

  void setCommentsHash(long commentsHash);

  long getDbLinksHash();

  void setDbLinksHash(long dbLinksHash);

  @Nullable Date getLastIntrospectionL1Timestamp();

  void setLastIntrospectionL1Timestamp(@Nullable Date lastIntrospectionL1Timestamp);

  @Nullable Date getLastIntrospectionL2Timestamp();

  void setLastIntrospectionL2Timestamp(@Nullable Date lastIntrospectionL2Timestamp);

  @Nullable Date getLastIntrospectionL3Timestamp();

  void setLastIntrospectionL3Timestamp(@Nullable Date lastIntrospectionL3Timestamp);

  @Nullable Date getLastIntrospectionServerTimestamp();

  void setLastIntrospectionServerTimestamp(@Nullable Date lastIntrospectionServerTimestamp);

  @NotNull ModNamingIdentifyingFamily<? extends OraCluster> getClusters();

  @NotNull ModNamingIdentifyingFamily<? extends OraCollectionType> getCollectionTypes();

  /**
   * Db links are the only child family of the schema kept in a plain naming family. Every other
   * family declared here is an identifying naming family.
   */
  @NotNull ModNamingFamily<? extends OraDbLink> getDbLinks();

  @NotNull ModNamingIdentifyingFamily<? extends OraMatView> getMatViews();

  @NotNull ModNamingIdentifyingFamily<? extends OraObjectType> getObjectTypes();

  @NotNull ModNamingIdentifyingFamily<? extends OraPackage> getPackages();

  /**
   * This family's elements are OraSingleRoutine. A package lists its own routines as
   * OraPackageRoutine through OraPackage.getRoutines instead.
   */
  @NotNull ModNamingIdentifyingFamily<? extends OraSingleRoutine> getRoutines();

  @NotNull ModNamingIdentifyingFamily<? extends OraSequence> getSequences();

  @NotNull ModNamingIdentifyingFamily<? extends OraSynonym> getSynonyms();

  @NotNull ModNamingIdentifyingFamily<? extends OraTable> getTables();

  @NotNull ModNamingIdentifyingFamily<? extends OraView> getViews();
}
