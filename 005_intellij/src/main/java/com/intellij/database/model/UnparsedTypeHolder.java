package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * A typed object whose type is kept as the text it was written with, because it could not be parsed.
 */
public interface UnparsedTypeHolder {
  @NotNull String getUnparsedType();
}
