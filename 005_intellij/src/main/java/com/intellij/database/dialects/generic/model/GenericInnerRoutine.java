package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A routine of a schema or of a package: the owner of arguments.
 */
public interface GenericInnerRoutine extends BasicModRoutine {
  @Override
  @NotNull ModPositioningNamingFamily<? extends GenericArgument> getArguments();
}
