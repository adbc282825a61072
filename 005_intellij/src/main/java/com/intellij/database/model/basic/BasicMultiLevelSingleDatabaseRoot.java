/*
 * A single-database root that is at the same time a multi-level database and a multi-level root.
 */
package com.intellij.database.model.basic;

public interface BasicMultiLevelSingleDatabaseRoot
  extends BasicSingleDatabaseRoot, BasicMultiLevelDatabase, BasicMultiLevelRoot {
}
