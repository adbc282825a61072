/*
 * Declares the SQL Server routine type on top of the generic routine, schema object, source and
 * grants contracts. The type is one property with a meta id, a getter and a setter.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.dialects.mssql.model.properties.MsPropertyConverter;
import com.intellij.database.dialects.mssql.model.properties.MsRoutineType;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's routine as its callers use it.
 */
public interface MsRoutine extends BasicModRoutine, MsSchemaObject, MsSourceAware, MsGrantsHolder {
  /**
   * Converted by the dialect's MsPropertyConverter.T_MS_ROUTINE_TYPE into MsRoutineType.
   */
  BasicMetaPropertyId<MsRoutineType> ROUTINE_TYPE = BasicMetaPropertyId.create("RoutineType", MsPropertyConverter.T_MS_ROUTINE_TYPE, "property.RoutineType.title");

  /**
   * May be null, unlike the non-null principal types elsewhere in this package. Callers must allow
   * for an unset routine type.
   */
  @Nullable MsRoutineType getRoutineType();

  void setRoutineType(@Nullable MsRoutineType routineType);
}
