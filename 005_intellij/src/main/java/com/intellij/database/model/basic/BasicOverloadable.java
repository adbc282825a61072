package com.intellij.database.model.basic;

/**
 * A routine that shares its name with others and is told apart by its overload index.
 */
public interface BasicOverloadable extends BasicNamedElement {
  short getOverloadIndex();
}
