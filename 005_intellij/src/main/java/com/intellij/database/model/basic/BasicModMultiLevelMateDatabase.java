package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * Specialization of {@link com.intellij.database.model.basic.BasicModMateDatabase}
 * and {@link com.intellij.database.model.basic.BasicMultiLevelMateDatabase}.
 *
 * @see com.intellij.database.model.basic.BasicModMateDatabase
 * @see com.intellij.database.model.basic.BasicMultiLevelMateDatabase
 * @see com.intellij.database.model.basic.BasicModMultiLevelDatabase
 */
public interface BasicModMultiLevelMateDatabase extends BasicMultiLevelMateDatabase,
                                                        BasicModMateDatabase,
                                                        BasicModMultiLevelDatabase {
  /**
   * Returns schemas of this database.
   *
   * @return schemas
   */
  @Override
  @NotNull
  ModNamingFamily<@NotNull ? extends BasicModMultiLevelSchema> getSchemas();
}
