/*
 * Adds setters for the init script, the authentication provider id and single additional
 * properties to the read-only connection view.
 */
package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DatabaseConnectionConfig extends DatabaseConnectionPoint {
  void setInitScript(@Nullable String initScript);

  void setAuthProviderId(@NotNull String authProviderId);

  void setAdditionalProperty(@NotNull String name, @Nullable String value);
}
