package com.intellij.database.model.basic;

/**
 * Auxiliary element: it isn't independent (i.e. can't be located with the path),
 * but it can be obtained in some other way (via parent element).
 * It can be changed either alongside its parent object, or separately.
 * It isn't compared separately with its parent object for the equality/hashCode purposes.
 */
public interface BasicAuxiliaryObject extends BasicMajorObject, BasicAuxiliaryElement {
}
