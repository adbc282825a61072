package com.intellij.sql.dialects.postgres.dataFlow

import com.intellij.sql.dataFlow.DFABuildingVisitor
import com.intellij.sql.dialects.SqlLanguageDialectEx

/**
 * The data-flow graph builder of PostgreSQL: PL/pgSQL's blocks, loops, conditions and raises as the shared builder
 * reads them.
 */
class PgDFABuildingVisitor(dialect: SqlLanguageDialectEx) : DFABuildingVisitor(dialect)
