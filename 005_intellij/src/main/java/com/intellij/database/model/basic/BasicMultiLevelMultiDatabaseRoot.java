/*
 * A root combining the multiple-database layout with multi-level introspection; it adds no
 * members.
 */
package com.intellij.database.model.basic;

public interface BasicMultiLevelMultiDatabaseRoot extends BasicMultiDatabaseRoot, BasicMultiLevelRoot {
}
