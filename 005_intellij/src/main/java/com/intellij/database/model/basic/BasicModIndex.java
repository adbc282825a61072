/*
 * Adds the editable properties of an index to a named element that has column names. These are
 * three boolean flags (Unique, FunctionBased, Clustering), the set of reverse column names and a
 * condition string. Each property has an id built with its converter and title key, plus a setter.
 * The boolean setters take primitives, while the setters for the set and the condition accept
 * null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface BasicModIndex extends BasicIndex, BasicModNamedElement, BasicModColumniation {
  BasicMetaPropertyId<Boolean> UNIQUE = BasicMetaPropertyId.create("Unique", PropertyConverter.T_BOOLEAN, "property.Unique.title");

  BasicMetaPropertyId<Boolean> FUNCTION_BASED = BasicMetaPropertyId.create("FunctionBased", PropertyConverter.T_BOOLEAN, "property.FunctionBased.title");

  BasicMetaPropertyId<Boolean> CLUSTERING = BasicMetaPropertyId.create("Clustering", PropertyConverter.T_BOOLEAN, "property.Clustering.title");

  BasicMetaPropertyId<Set<String>> REVERSE_COL_NAMES = BasicMetaPropertyId.create("ReverseColNames", PropertyConverter.T_SET_OF_STRING, "property.ReverseColNames.title");

  BasicMetaPropertyId<String> CONDITION = BasicMetaPropertyId.create("Condition", PropertyConverter.T_STRING, "property.Condition.title");

  void setUnique(boolean value);

  void setFunctionBased(boolean value);

  void setClustering(boolean value);

  void setReverseColNames(@Nullable Set<String> value);

  void setCondition(@Nullable String value);
}
