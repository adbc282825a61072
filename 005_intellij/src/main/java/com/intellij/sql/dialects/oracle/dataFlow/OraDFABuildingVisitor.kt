package com.intellij.sql.dialects.oracle.dataFlow

import com.intellij.sql.dataFlow.DFABuildingVisitor
import com.intellij.sql.dialects.SqlLanguageDialectEx

/**
 * Builds the data flow of Oracle's scripts and PL/SQL blocks, as the shared visitor does.
 */
class OraDFABuildingVisitor(dialect: SqlLanguageDialectEx) : DFABuildingVisitor(dialect)
