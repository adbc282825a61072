/*
 * Models a PostgreSQL trigger. It declares meta ids for the constraint, deferral, transition-table
 * and column-index properties, with getters and setters for these and for call arguments, fire
 * mode, object id and state number. The routine the trigger calls is reached through
 * getCallRoutine or its reference info. getLikeStoredTable types the parent by instanceof and
 * yields null for any other parent, and getColumns forwards to getCols.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.basic.BasicLikeColumn;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeTrigger;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgFireMode;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Trigger as its implementation and callers use it.
 */
public interface PgTrigger extends PgGPlumBaseTrigger, PgGPlumBaseLikeTrigger, PgBaseCatalogObject, BasicModIdentifiedElement {
  /**
   * The three boolean ids are separate stored values; this interface adds no rule linking the
   * deferral flags to the constraint flag.
   */
  BasicMetaPropertyId<Boolean> CONSTRAINT = BasicMetaPropertyId.create("Constraint", PropertyConverter.T_BOOLEAN, "property.Constraint.title");
  BasicMetaPropertyId<Boolean> DEFERRABLE = BasicMetaPropertyId.create("Deferrable", PropertyConverter.T_BOOLEAN, "property.Deferrable.title");
  BasicMetaPropertyId<Boolean> INITIALLY_DEFERRED = BasicMetaPropertyId.create("InitiallyDeferred", PropertyConverter.T_BOOLEAN, "property.InitiallyDeferred.title");
  /**
   * These hold the transition table names; their accessors are nullable, so a trigger without such
   * a table keeps null.
   */
  BasicMetaPropertyId<String> NEW_TABLE_NAME = BasicMetaPropertyId.create("NewTableName", PropertyConverter.T_STRING, "property.NewTableName.title");
  BasicMetaPropertyId<String> OLD_TABLE_NAME = BasicMetaPropertyId.create("OldTableName", PropertyConverter.T_STRING, "property.OldTableName.title");
  /**
   * Column positions are stored as a list of Long through the list-of-long converter.
   */
  BasicMetaPropertyId<List<Long>> COLUMN_INDICES = BasicMetaPropertyId.create("ColumnIndices", PropertyConverter.T_LIST_OF_LONG, "property.ColumnIndices.title");
  @Nullable BasicMajorObject getMajorObject();

  /**
   * The getter is non-null by annotation, while the list setter accepts null; the varargs overload
   * takes the arguments as separate values.
   */
  @NotNull List<String> getCallArgs();

  void setCallArgs(@Nullable List<String> callArgs);

  void setCallArgs(String... callArgs);

  /**
   * This follows the same pattern as the call arguments: a non-null list comes out, and either a
   * list or varargs goes in.
   */
  @NotNull List<Long> getColumnIndices();

  void setColumnIndices(List<Long> columnIndices);

  void setColumnIndices(Long... columnIndices);

  boolean isConstraint();

  void setConstraint(boolean constraint);

  boolean isDeferrable();

  void setDeferrable(boolean deferrable);

  /**
   * Fire mode is non-null on both getter and setter, unlike the transition table names.
   */
  @NotNull PgFireMode getFireMode();

  void setFireMode(@NotNull PgFireMode fireMode);

  boolean isInitiallyDeferred();

  void setInitiallyDeferred(boolean initiallyDeferred);

  @Nullable String getNewTableName();

  void setNewTableName(@Nullable String newTableName);

  /**
   * Object id and state number are plain long values with setters; no meta id is declared for them
   * here.
   */
  long getObjectId();

  void setObjectId(long objectId);

  @Nullable String getOldTableName();

  void setOldTableName(@Nullable String oldTableName);

  long getStateNumber();

  void setStateNumber(long stateNumber);

  @Nullable PgRoutine getCallRoutine();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo();

  /** The table or view this element belongs to: its parent. */
  default @Nullable PgLikeStoredTable getLikeStoredTable() { return getParent() instanceof PgLikeStoredTable p ? p : null; }

  /** The columns of an UPDATE OF list, as the trigger's column names give them. */
  default @NotNull List<? extends BasicLikeColumn> getColumns() {
    // The list is whatever getCols returns, typed as BasicLikeColumn.
    return getCols();
  }
}
