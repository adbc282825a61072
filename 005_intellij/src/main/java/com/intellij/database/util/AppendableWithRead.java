package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * An {@link Appendable} whose text can be read back.
 */
public interface AppendableWithRead extends Appendable {
  @NotNull String getString();
}
