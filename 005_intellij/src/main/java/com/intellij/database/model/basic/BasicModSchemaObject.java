/*
 * Combines the schema object contract with the modifiable element contract and declares no
 * members.
 */
package com.intellij.database.model.basic;

public interface BasicModSchemaObject extends BasicSchemaObject, BasicModElement {
}
