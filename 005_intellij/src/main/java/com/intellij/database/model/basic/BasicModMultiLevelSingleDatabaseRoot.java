package com.intellij.database.model.basic;

/**
 * Specialization of
 * {@link BasicModSingleDatabaseRoot} and
 * {@link BasicMultiLevelSingleDatabaseRoot}.
 *
 * @see BasicModSingleDatabaseRoot
 * @see BasicMultiLevelSingleDatabaseRoot
 */
public interface BasicModMultiLevelSingleDatabaseRoot extends BasicMultiLevelSingleDatabaseRoot,
                                                              BasicModSingleDatabaseRoot,
                                                              BasicModMultiLevelDatabase,
                                                              BasicModMultiLevelRoot {}
