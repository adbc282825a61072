/*
 * Marker interface that adds no members to BasicModElement.
 */
package com.intellij.database.model.basic;

public interface VmElement extends BasicModElement {
}
