/*
 * Combines the auxiliary element contract with the modifiable element contract and adds no members
 * of its own.
 */
package com.intellij.database.model.basic;

public interface BasicModAuxiliaryElement extends BasicAuxiliaryElement, BasicModElement {
}
