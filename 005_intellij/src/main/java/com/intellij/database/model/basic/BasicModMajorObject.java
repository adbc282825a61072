/*
 * Joins the major object view with the modifiable named element form.
 */
package com.intellij.database.model.basic;

public interface BasicModMajorObject extends BasicMajorObject, BasicModNamedElement {
}
