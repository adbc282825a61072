package com.intellij.sql.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A synonym definition.
 */
public interface SqlSynonymDefinition extends SqlDefinition {
  SqlReferenceExpression getTargetReference();
  /** Whether everyone sees the synonym; a definition that says nothing of it is not public. */
  default boolean isPublic() {
    return false;
  }

  SqlNameElement getNameElement();
  @NotNull ObjectKind getTargetObjectKind();
  @Nullable DasObject resolveTarget();
  @NotNull Iterable<String> getTargetPath();
}
