package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * An object of the server, outside any database (a login, a tablespace...).
 */
public interface BasicServerObject extends BasicNamedElement {
  /** The root of the model it is in: the server. */
  @Nullable BasicRoot getRoot();
}
