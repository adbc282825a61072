/*
 * Makes the kind, deterministic flag and arguments of a routine editable. It also adds
 * createOrGetReturnArgument, which finds or adds the argument that carries the routine's result.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;

public interface BasicModRoutine extends BasicRoutine, BasicModSourceAware, BasicModSchemaObject {
  BasicMetaPropertyId<DasRoutine.Kind> ROUTINE_KIND = BasicMetaPropertyId.create("RoutineKind", PropertyConverter.T_DAS_ROUTINE_KIND, "property.RoutineKind.title");

  BasicMetaPropertyId<Boolean> DETERMINISTIC = BasicMetaPropertyId.create("Deterministic", PropertyConverter.T_BOOLEAN, "property.Deterministic.title");

  void setRoutineKind(@NotNull DasRoutine.Kind value);

  void setDeterministic(boolean value);

  @Override
  @NotNull ModPositioningNamingFamily<? extends BasicModArgument> getArguments();

  /** The argument that carries the returned value or result; a new RETURN argument when the routine has none. */
  default @NotNull BasicModArgument createOrGetReturnArgument() {
    // Scans the arguments in the family's iteration order and returns the first one whose
    // direction counts as return or result. If several arguments qualify, only the first is
    // returned.
    for (BasicModArgument argument : getArguments()) {
      if (argument.getArgumentDirection().isReturnOrResult()) return argument;
    }
    // Also reached for a routine with no arguments at all. createNewOne adds the argument at the
    // end of the family, and its direction is set afterwards.
    BasicModArgument argument = getArguments().createNewOne();
    argument.setArgumentDirection(ArgumentDirection.RETURN);
    return argument;
  }
}
