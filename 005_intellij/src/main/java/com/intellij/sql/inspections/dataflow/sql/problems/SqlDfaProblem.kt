/*
 * Base for SQL dataflow problems, keeping the PSI element the problem is reported on.
 */
package com.intellij.sql.inspections.dataflow.sql.problems

import com.intellij.codeInspection.dataFlow.lang.UnsatisfiedConditionProblem
import com.intellij.psi.PsiElement

abstract class SqlDfaProblem<T : PsiElement>(val anchor: T) : UnsatisfiedConditionProblem
