/*
 * Adds to the base routine its planner cost and its leakproof and strict flags, as metadata ids
 * with getter and setter pairs.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL and Greenplum model's Routine as its implementation and callers use it.
 */
public interface PgGPlumBaseRoutine extends PgBaseRoutine {
  /**
   * The cost goes through T_FLOAT and is a float, not a double; the getter returns the primitive,
   * so an absent cost cannot be represented.
   */
  BasicMetaPropertyId<Float> COST = BasicMetaPropertyId.create("Cost", PropertyConverter.T_FLOAT, "property.Cost.title");
  BasicMetaPropertyId<Boolean> LEAKPROOF = BasicMetaPropertyId.create("Leakproof", PropertyConverter.T_BOOLEAN, "property.Leakproof.title");
  BasicMetaPropertyId<Boolean> STRICT = BasicMetaPropertyId.create("Strict", PropertyConverter.T_BOOLEAN, "property.Strict.title");
  float getCost();

  void setCost(float cost);

  boolean isLeakproof();

  void setLeakproof(boolean leakproof);

  boolean isStrict();

  void setStrict(boolean strict);
}
