/*
 * Gives the introspectable-area mixin a basic-model type, adding no members.
 */
package com.intellij.database.model.basic;

public interface BasicIntrospectableArea extends BasicMixinIntrospectableArea{
}
