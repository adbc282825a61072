package com.intellij.database.dialects.oracle.types;

import com.intellij.database.model.DasObject;
import com.intellij.database.types.DasScope;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;

/**
 * A PL/SQL record type (TYPE t IS RECORD (...), or a %ROWTYPE): a value whose fields are named like columns.
 */
public interface OraRecordType extends DasType {
  /** The record's fields, which a qualified name (r.field) resolves among. */
  @NotNull DasScope<? extends DasObject> getColumnScope();
}
