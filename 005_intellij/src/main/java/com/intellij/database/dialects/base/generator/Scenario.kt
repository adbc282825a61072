/*
 * Holds a root operation and exposes a tree traverser over it.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.util.containers.JBTreeTraverser

class Scenario(val root: Operation) {
  fun traverse(): JBTreeTraverser<Operation> = root.traverse()
}
