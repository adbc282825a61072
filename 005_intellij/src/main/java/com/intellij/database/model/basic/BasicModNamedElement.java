/*
 * Adds an editable name, a comment and three name flags (quoted, scripted, surrogate) to a
 * modifiable element, each with its own property id and setter.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named element of a modifiable model.
 */
public interface BasicModNamedElement extends BasicNamedElement, BasicModElement {
  BasicMetaPropertyId<String> NAME = BasicMetaPropertyId.create("Name", PropertyConverter.T_STRING, "property.Name.title");

  BasicMetaPropertyId<String> COMMENT = BasicMetaPropertyId.create("Comment", PropertyConverter.T_STRING, "property.Comment.title");

  BasicMetaPropertyId<Boolean> NAME_QUOTED = BasicMetaPropertyId.create("NameQuoted", PropertyConverter.T_BOOLEAN, "property.NameQuoted.title");

  BasicMetaPropertyId<Boolean> NAME_SCRIPTED = BasicMetaPropertyId.create("NameScripted", PropertyConverter.T_BOOLEAN, "property.NameScripted.title");

  BasicMetaPropertyId<Boolean> NAME_SURROGATE = BasicMetaPropertyId.create("NameSurrogate", PropertyConverter.T_BOOLEAN, "property.NameSurrogate.title");

  /**
   * Stores the given name exactly as it is. Callers that may hold null should use setRealName
   * below instead.
   */
  void setName(@NotNull String value);

  /** Sets the actual name: none is the empty name, as {@link #getRealName()} reads it. */
  default void setRealName(@Nullable String value) {
    // For example, setRealName(null) calls setName(""), while setRealName("emp") passes "emp"
    // through unchanged.
    setName(value == null ? "" : value);
  }

  /**
   * Unlike the name, the comment can be cleared to null.
   */
  void setComment(@Nullable String value);

  void setNameQuoted(boolean value);

  void setNameScripted(boolean value);

  void setNameSurrogate(boolean value);
}
