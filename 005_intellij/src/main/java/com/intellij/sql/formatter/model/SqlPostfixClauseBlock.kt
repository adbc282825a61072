/*
 * Formats a postfix routine option, lifting the children of nested settings clauses and engine
 * clauses into this block.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ENGINE_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE

class SqlPostfixClauseBlock : SqlSimpleSettingAssignmentBlock() {
    override fun adjustNestedNodes() {
        flattenNestedNodes {
            it.elementType == SQL_GENERIC_SETTINGS_CLAUSE || it.elementType == SQL_ENGINE_CLAUSE
        }
    }
}
