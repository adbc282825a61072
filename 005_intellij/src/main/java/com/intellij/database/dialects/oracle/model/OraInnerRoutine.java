/*
 * Adds two numbers to an Oracle routine, OverloadNr as a short and RoutineNr as an int. Each has a
 * meta property id whose converter matches that type.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The Oracle model's InnerRoutine as its implementation and callers use it.
 */
public interface OraInnerRoutine extends OraRoutine {
  BasicMetaPropertyId<Short> OVERLOAD_NR = BasicMetaPropertyId.create("OverloadNr", PropertyConverter.T_SHORT, "property.OverloadNr.title");
  BasicMetaPropertyId<Integer> ROUTINE_NR = BasicMetaPropertyId.create("RoutineNr", PropertyConverter.T_INT, "property.RoutineNr.title");
  /**
   * A short, so no value above 32767 can be held.
   */
  short getOverloadNr();

  void setOverloadNr(short overloadNr);

  int getRoutineNr();

  void setRoutineNr(int routineNr);
}
