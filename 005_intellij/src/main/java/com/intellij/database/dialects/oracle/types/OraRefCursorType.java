package com.intellij.database.dialects.oracle.types;

import com.intellij.database.types.DasType;

import org.jetbrains.annotations.Nullable;

/**
 * A PL/SQL cursor variable's type (REF CURSOR [RETURN type], SYS_REFCURSOR).
 */
public interface OraRefCursorType extends DasType {
  /** The row type the cursor returns; null for a weak cursor, which declares none. */
  @Nullable DasType getReturnType();
}
