package com.intellij.database.model.basic;

/**
 * <code>BasicModMultiLevelRoot</code> describes a modifiable root with multi-level introspection.
 * <p>
 * Implements {@link com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea}.
 *
 * @see com.intellij.database.model.basic.BasicModModel
 * @see com.intellij.database.model.basic.BasicModMultiLevelMateDatabase
 * @see com.intellij.database.model.basic.BasicMultiLevelMultiDatabaseRoot
 */
public interface BasicModMultiLevelRoot extends BasicMultiLevelRoot, BasicModMultiLevelIntrospectableArea, BasicModRoot {}
