/*
 * Adds the writable Predicate property, a string, to a modifiable element. Its id uses a string
 * converter and its setter accepts null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.Nullable;

public interface BasicModLikeCheck extends BasicLikeCheck, BasicModElement {
  BasicMetaPropertyId<String> PREDICATE = BasicMetaPropertyId.create("Predicate", PropertyConverter.T_STRING, "property.Predicate.title");

  void setPredicate(@Nullable String value);
}
