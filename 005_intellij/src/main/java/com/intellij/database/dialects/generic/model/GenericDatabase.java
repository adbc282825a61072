/*
 * Types a catalog's parent as the generic root and its children as generic schemas.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A catalog.
 */
public interface GenericDatabase extends BasicModMateDatabase, BasicModNamedElement {
  /**
   * May return null, so callers check it before use.
   */
  @Override
  @Nullable GenericRoot getParent();

  /**
   * The schemas under this catalog, held in a naming family.
   */
  @NotNull ModNamingFamily<? extends GenericSchema> getSchemas();
}
