package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * A named element that can be referred to by other names as well.
 */
public interface SqlAltNamesProvider {
  @NotNull Collection<String> getAltNames();
}
