/*
 * Joins the fragment object view with the modifiable named element form.
 */
package com.intellij.database.model.basic;

public interface BasicModFragmentObject extends BasicFragmentObject, BasicModNamedElement {
}
