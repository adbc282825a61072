/*
 * Modifiable counterpart of the mixin root contract, with no added members.
 */
package com.intellij.database.model.basic;

public interface BasicModMixinRoot extends BasicMixinRoot {
}
