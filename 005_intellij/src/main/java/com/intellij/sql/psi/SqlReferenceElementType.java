package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a reference node: the kind of object the reference resolves to, and whether it may be qualified
 * ({@code schema.table}). Callers name it as {@code SqlReferenceElementType<?>} or raw.
 */
public class SqlReferenceElementType<T> extends SqlCompositeElementType {
  private final ObjectKind myTargetKind;
  private final boolean myQualified;

  public SqlReferenceElementType(@NonNls String debugName, @NotNull ObjectKind targetKind, boolean qualified) {
    super(debugName);
    myTargetKind = targetKind;
    myQualified = qualified;
  }

  public @NotNull ObjectKind getTargetKind() {
    return myTargetKind;
  }

  public boolean isQualified() {
    return myQualified;
  }

  public static NotNullFunction<String, SqlReferenceElementType> factory(@NotNull ObjectKind targetKind, boolean qualified) {
    return name -> new SqlReferenceElementType<>(name, targetKind, qualified);
  }
}
