package com.intellij.database.psi;

import com.intellij.database.model.DasUserDefinedType;
import org.jetbrains.annotations.Nullable;

/**
 * A user-defined type of a data source as the project's PSI sees it.
 */
public interface DbCustomType extends DbElement, DasUserDefinedType {
  /** The type this one extends, or null. */
  @Nullable DbCustomType getSuperType();
}
