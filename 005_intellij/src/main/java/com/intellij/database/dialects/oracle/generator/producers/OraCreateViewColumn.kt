/*
 * Oracle view columns can be commented through commentStatement with the "column" keyword. They
 * cannot be created alone, because a view column exists only through its view's query.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateViewColumn
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.oracle.model.OraViewColumn

internal class OraCreateViewColumn(context: ScriptingContext, element: OraViewColumn)
    : CreateViewColumn<OraViewColumn>(context, element) {
    override fun canComment() = SUPPORTED
    override fun produceComment(exists: Boolean, comment: String?) = commentStatement("column", comment)
    override fun canCreateAlone() = UNSUPPORTED
}
