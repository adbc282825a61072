package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameters of one URL: their names and metadata, and the value each has in it.
 */
public interface ParametersHolder extends StatelessParametersHolder {
  @Nullable String getParameter(@NotNull String name);
}
