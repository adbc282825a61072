package com.intellij.database.model.basic;

import com.intellij.database.model.DasRoutine;

import org.jetbrains.annotations.NotNull;

/**
 * A procedure or function.
 */
public interface BasicRoutine extends BasicSourceAware, BasicSchemaObject, DasRoutine {
  @NotNull DasRoutine.Kind getRoutineKind();

  boolean isDeterministic();
}
