/*
 * Leaf block reporting whether its identifier is quoted; PSI other than SqlIdentifierImpl reads
 * false.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.impl.SqlIdentifierImpl

@Suppress("Unused")
open class SqlIdentifierBlock : SqlLeafBlock() {
    val quoted: Boolean
        get() = (node.psi as? SqlIdentifierImpl)?.isQuotedIdentifier() ?: false
}
