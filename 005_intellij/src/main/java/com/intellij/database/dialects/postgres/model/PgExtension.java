/*
 * Declares the model's view of a PostgreSQL extension, a database-level object. It has an optional
 * schema, a list of available updates and the model elements that belong to it. Members are stored
 * as a list of references. getMembers and getMemberRefInfos give them as elements and as reference
 * infos, with null entries excluded by annotation.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModExtension;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Extension as its implementation and callers use it.
 */
public interface PgExtension extends PgGPlumBaseExtension, BasicModExtension, BasicModIdentifiedElement, BasicModNamedElement, PgBaseCatalogObject {
  void setAvailableUpdates(@NotNull String... availableUpdates);

  @Nullable PgSchema getExtSchema();

  @Nullable BasicReferenceInfo<? extends PgSchema> getExtSchemaRefInfo();

  @NotNull List<? extends @NotNull BasicModElement> getMembers();

  @NotNull List<? extends @NotNull BasicReferenceInfo<? extends BasicModElement>> getMemberRefInfos();

  @NotNull List<@NotNull BasicReference> getMemberRefs();

  /**
   * Replaces the member references as one list; the annotations require a non-null list with
   * non-null entries.
   */
  void setMemberRefs(@NotNull List<@NotNull BasicReference> ref);

  @Override
  @Nullable PgDatabase getParent();

  /**
   * Returns the same nullable parent as getParent, typed as the database.
   */
  default @Nullable PgDatabase getDatabase() { return getParent(); }
}
