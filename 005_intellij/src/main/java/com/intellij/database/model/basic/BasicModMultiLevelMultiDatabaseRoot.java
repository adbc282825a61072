package com.intellij.database.model.basic;

/**
 * Specialization of {@link com.intellij.database.model.basic.BasicModMultiDatabaseRoot} and
 * {@link com.intellij.database.model.basic.BasicMultiLevelMultiDatabaseRoot}.
 *
 * @see com.intellij.database.model.basic.BasicModMultiDatabaseRoot
 * @see com.intellij.database.model.basic.BasicMultiLevelMultiDatabaseRoot
 */
public interface BasicModMultiLevelMultiDatabaseRoot extends BasicMultiLevelMultiDatabaseRoot,
                                                             BasicModMultiLevelRoot,
                                                             BasicModMultiDatabaseRoot {}
