package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Grants;

import org.jetbrains.annotations.NotNull;

/**
 * An element that keeps the grants given on it and on the elements under it.
 */
public interface BasicGrantsHolder<G extends Grants.Grant> extends BasicElement {
  @NotNull Grants<G> getGrants();

  void setGrants(@NotNull Grants<G> grants);
}
