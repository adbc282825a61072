/*
 * Common base for SQL data-flow anchors, each holding one PSI element.
 */
package com.intellij.sql.inspections.dataflow.sql.anchor

import com.intellij.codeInspection.dataFlow.lang.DfaAnchor
import com.intellij.psi.PsiElement

abstract class SqlDfaAnchor(open val element: PsiElement) : DfaAnchor
