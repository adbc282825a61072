/*
 * A root that is also a modifiable database, joining both modifiable contracts without adding new
 * members.
 */
package com.intellij.database.model.basic;

public interface BasicModSingleDatabaseRoot extends BasicSingleDatabaseRoot, BasicModRoot, BasicModDatabase {
}
