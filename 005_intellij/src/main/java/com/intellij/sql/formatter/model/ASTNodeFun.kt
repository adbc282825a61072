/*
 * Adds a nextLeaf extension property to ASTNode that delegates to TreeUtil.nextLeaf.
 */
@file:JvmName("ASTNodeFun")

package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.impl.source.tree.TreeUtil

val ASTNode.nextLeaf: ASTNode?
    get() = TreeUtil.nextLeaf(this)
