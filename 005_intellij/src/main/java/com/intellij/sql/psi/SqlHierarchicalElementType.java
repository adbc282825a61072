package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A composite type that belongs under a more general one (a dialect's own type element under the SQL type element,
 * an assignment under the binary expression), so that a check for the general type takes the special ones too.
 */
public class SqlHierarchicalElementType extends SqlCompositeElementType {
  private final SqlHierarchicalElementType myParentType;

  public static NotNullFunction<String, SqlHierarchicalElementType> factory(@Nullable SqlHierarchicalElementType parentType) {
    return name -> new SqlHierarchicalElementType(name, parentType);
  }

  public SqlHierarchicalElementType(@NonNls @NotNull String debugName, @Nullable SqlHierarchicalElementType parentType) {
    super(debugName);
    myParentType = parentType;
  }

  public @Nullable SqlHierarchicalElementType getParentType() {
    return myParentType;
  }

  /** Whether the type is this one or one below it. */
  public boolean contains(@Nullable IElementType type) {
    for (IElementType t = type; t instanceof SqlHierarchicalElementType; t = ((SqlHierarchicalElementType)t).myParentType) {
      if (t == this) return true;
    }
    return false;
  }
}
