package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * <code>BasicModMultiLevelDatabase</code> describes a modifiable database with multi-level introspection.
 * <p>
 * Implements {@link com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea}.
 *
 * @see com.intellij.database.model.basic.BasicModModel
 * @see com.intellij.database.model.basic.BasicModMultiLevelSchema
 */
public interface BasicModMultiLevelDatabase extends BasicMultiLevelDatabase,
                                                    BasicModMultiLevelIntrospectableArea,
                                                    BasicModDatabase {
  /**
   * Schemas of this database.
   *
   * @return schemas
   */
  @Override
  @NotNull ModNamingFamily<@NotNull ? extends BasicModMultiLevelSchema> getSchemas();
}
