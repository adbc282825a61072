/*
 * Joins the auxiliary object view with its modifiable element and major object forms.
 */
package com.intellij.database.model.basic;

public interface BasicModAuxiliaryObject extends BasicAuxiliaryObject, BasicModAuxiliaryElement, BasicModMajorObject {
}
