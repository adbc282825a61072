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
  boolean isPublic();

  SqlNameElement getNameElement();
  @NotNull ObjectKind getTargetObjectKind();
  @Nullable DasObject resolveTarget();
  @NotNull Iterable<String> getTargetPath();
}
