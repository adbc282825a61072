/*
 * Combines the modifiable database contract with the modifiable mate namespace contract and
 * declares no members.
 */
package com.intellij.database.model.basic;

public interface BasicModMateDatabase extends BasicMateDatabase, BasicModDatabase, BasicModMateNamespace {
}
