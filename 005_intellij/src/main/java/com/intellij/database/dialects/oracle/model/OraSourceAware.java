/*
 * Adds to the basic source-aware contract a set of long ids called DependsOnIds. Its property id
 * uses the set-of-long converter, and its getter and setter are both annotated non-null.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

/**
 * The Oracle model's SourceAware as its implementation and callers use it.
 */
public interface OraSourceAware extends BasicModSourceAware {
  /**
   * The id binds the name DependsOnIds to the set-of-long converter and its title message key.
   */
  BasicMetaPropertyId<Set<Long>> DEPENDS_ON_IDS = BasicMetaPropertyId.create("DependsOnIds", PropertyConverter.T_SET_OF_LONG, "property.DependsOnIds.title");
  @NotNull Set<Long> getDependsOnIds();

  void setDependsOnIds(@NotNull Set<Long> dependsOnIds);
}
