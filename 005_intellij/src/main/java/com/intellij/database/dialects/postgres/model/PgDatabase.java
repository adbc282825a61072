/*
 * Declares the model's view of a PostgreSQL database. It holds the schemas and the database-wide
 * catalog families: access methods, casts, extensions, foreign data wrappers, languages, foreign
 * servers and event triggers. Owner and tablespace are links to a role and a tablespace, each also
 * given as reference info.
 */
package com.intellij.database.dialects.postgres.model;

import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDatabase;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Database as its implementation and callers use it.
 */
public interface PgDatabase extends PgGPlumBaseDatabase, BasicModMateDatabase, BasicModIdentifiedElement, BasicModMultiLevelIntrospectableArea, BasicModNamedElement, PgBaseGrantsHolder, PgBaseObjectWithOwner {
  /**
   * Access methods, casts, extensions, foreign data wrappers and event triggers declare this
   * database as their parent and reach it through getDatabase.
   */
  ModNamingIdentifyingFamily<? extends PgAccessMethod> getAccessMethods();

  ModNamingIdentifyingFamily<? extends PgCast> getCasts();

  ModNamingIdentifyingFamily<? extends PgExtension> getExtensions();

  ModNamingIdentifyingFamily<? extends PgForeignDataWrapper> getForeignDataWrappers();

  ModNamingIdentifyingFamily<? extends PgLanguage> getLanguages();

  ModNamingIdentifyingFamily<? extends PgForeignServer> getForeignServers();

  ModNamingIdentifyingFamily<? extends PgEventTrigger> getEventTriggers();

  @Nullable PgRole getOwner();

  BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  PgTablespace getTablespace();

  BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo();

  /**
   * Schemas are the one family here annotated non-null. Schema-level objects such as aggregates,
   * collations and defined types have a PgSchema as their parent.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgSchema> getSchemas();
}
