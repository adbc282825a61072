/*
 * Marker interface that adds no members to VmElement.
 */
package com.intellij.database.model.basic;

public interface VmActiveElement extends VmElement {
}
