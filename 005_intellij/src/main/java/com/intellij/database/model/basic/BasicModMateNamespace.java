/*
 * Marks a mate namespace as a modifiable namespace and declares nothing further.
 */
package com.intellij.database.model.basic;

public interface BasicModMateNamespace extends BasicMateNamespace, BasicModNamespace {
}
