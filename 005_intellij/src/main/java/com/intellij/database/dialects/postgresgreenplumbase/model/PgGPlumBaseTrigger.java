/*
 * Adds to a trigger the routine it calls and the arguments passed to it. Each is a model property
 * with its own meta id and title key, read and written through a getter and setter pair, and the
 * routine is stored as a reference.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import org.jetbrains.annotations.NotNull;
import java.util.List;
import com.intellij.database.dialects.postgres.model.PgRoutine;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's Trigger as its implementation and callers use it.
 */
public interface PgGPlumBaseTrigger extends BasicModTrigger {
  /**
   * The id is typed by PgRoutine, so this property's values are references to routine elements.
   */
  BasicMetaReferenceId<PgRoutine> CALL_ROUTINE_REF = BasicMetaReferenceId.create("CallRoutine", PgRoutine.class, "property.CallRoutine.title");
  BasicMetaPropertyId<List<String>> CALL_ARGS = BasicMetaPropertyId.create("CallArgs", PropertyConverter.T_LIST_OF_STRING, "property.CallArgs.title");
  /**
   * The result is declared never null, though setCallArgs accepts null.
   */
  @NotNull List<String> getCallArgs();

  void setCallArgs(@Nullable List<String> callArgs);

  @Nullable BasicReference getCallRoutineRef();

  void setCallRoutineRef(@Nullable BasicReference callRoutineRef);

  /**
   * May return null, so callers must check before use.
   */
  @Nullable PgRoutine getCallRoutine();
}
