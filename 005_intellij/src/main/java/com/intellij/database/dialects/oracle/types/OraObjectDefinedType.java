package com.intellij.database.dialects.oracle.types;

import com.intellij.database.model.DasObject;
import com.intellij.database.types.DasScope;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;

/**
 * A value of an Oracle object type (CREATE TYPE ... AS OBJECT): its attributes and its member functions are reached
 * through a qualified name (o.attr, o.method(...)).
 */
public interface OraObjectDefinedType extends DasType {
  /** The object type's attributes. */
  @NotNull DasScope<? extends DasObject> getColumnScope();

  /** The object type's member functions and procedures. */
  @NotNull DasScope<? extends DasObject> getFunctionScope();
}
