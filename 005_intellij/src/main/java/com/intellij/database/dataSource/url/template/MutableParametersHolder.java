package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;

/**
 * The parameters of one URL, which a parameter's new value rewrites.
 */
public interface MutableParametersHolder extends ParametersHolder {
  void setParameter(@NotNull String name, @NotNull String value);
}
