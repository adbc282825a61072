/*
 * A model root whose introspection can carry an explicit level; it declares nothing itself.
 */
package com.intellij.database.model.basic;

public interface BasicMultiLevelRoot extends BasicMultiLevelIntrospectableArea, BasicRoot {
}
