/*
 * Joins the introspectable area view with the modifiable element form.
 */
package com.intellij.database.model.basic;

public interface BasicModIntrospectableArea extends BasicIntrospectableArea, BasicModElement {
}
