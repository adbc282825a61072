/*
 * Assigns roles to the parts of a variable definition. The name gets ALIAS1, a CONSTANT keyword
 * gets PREFIX, the type gets TYPE and the assignment operator gets EQ. The initial value
 * expression gets AMENDMENT.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonKeywords.SQL_CONSTANT
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_ASSIGN
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ALIAS_TYPE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IDENTIFIER
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_TYPE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_ELEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE
import com.intellij.sql.psi.SqlExpression

class SqlVariableDefinitionBlock : SqlNodeBlock() {
    override fun determineRole(node: ASTNode): BlockRole {
        // Element types are checked first, so a node that is an SqlExpression but also one of the
        // listed type kinds gets its element-type role. The superclass is asked only when nothing
        // here matches.
        return when (node.elementType) {
            SQL_IDENTIFIER,
            SQL_VARIABLE_REFERENCE -> BlockRole.ALIAS1

            SQL_CONSTANT -> BlockRole.PREFIX

            in SQL_TYPE_ELEMENT,
            in SQL_TABLE_TYPE_ELEMENT,
            SQL_TYPE_REFERENCE,
            SQL_ALIAS_TYPE_REFERENCE,
            SQL_TABLE_TYPE_REFERENCE -> BlockRole.TYPE

            SQL_OP_ASSIGN -> BlockRole.EQ

            else -> when (node) {
                is SqlExpression -> BlockRole.AMENDMENT
                else -> super.determineRole(node)
            }
        }
    }
}
