package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * A table definition that takes columns from other tables.
 */
public interface SqlInheritedTableDefinition extends SqlTableDefinition {
  List<SqlReferenceExpression> getAncestors(@NotNull Object methodKey);
  Object @NotNull [] getInheritanceMethods();
}
