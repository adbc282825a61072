/*
 * An expression named with AS is also a definition; it gives the named expression, null when
 * absent, its name and column aliases.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import java.util.List;

/**
 * A as expression.
 */
public interface SqlAsExpression extends SqlExpression, SqlDefinition {
  short getPosition();
  @Nullable SqlExpression getExpression();
  @NotNull List<SqlDefinition> getColumnAliasList();
  SqlIdentifier getNameElement();
}
