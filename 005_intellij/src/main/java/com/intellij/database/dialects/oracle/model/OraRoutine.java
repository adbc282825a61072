package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The Oracle model's routine (a single routine or one of a package or object type), the parent of
 * its arguments, as its implementation and callers use it.
 */
public interface OraRoutine extends BasicModRoutine {
  @Override
  @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments();
}
