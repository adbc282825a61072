// Stand-in for the platform's ASTNode.children(): the child nodes in order.
package com.intellij.lang.tree.util

import com.intellij.lang.ASTNode

fun ASTNode.children(): Sequence<ASTNode> = generateSequence(firstChildNode) { it.treeNext }
