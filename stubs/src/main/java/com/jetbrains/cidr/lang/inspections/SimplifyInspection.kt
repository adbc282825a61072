// Stand-in for the C/C++ language engine's simplifier of statements with a constant condition: its statement tree is
// the engine's, so it gives no simpler statement and no fix is safe.
@file:JvmName("SimplifyInspectionKt")
package com.jetbrains.cidr.lang.inspections

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.psi.PsiElement
import com.jetbrains.cidr.lang.psi.OCStatement

fun simplifyStatementWithConstCondition(value: Boolean, statement: OCStatement): PsiElement? = null

fun isSafeToSimplify(element: PsiElement?, simplified: PsiElement): Boolean = false

fun getSimplifyFix(element: PsiElement?, simplified: PsiElement): IntentionAction = object : IntentionAction {
  override fun getText() = "Simplify"
}
