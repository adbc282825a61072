package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSourceAware
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.producers.extractContentOrCompact
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.oracle.model.OraView

/**
 * Builds an Oracle CREATE VIEW statement, with OR REPLACE when requested, from the view's stored
 * source text. An explicit column list goes between the name and "as" when
 * decideViewExplicitHeaderNames asks for one. Comments on a view are written with the "table"
 * keyword.
 */
internal class OraCreateView(context: ScriptingContext, element: OraView)
  : CreateSourceAware<OraView>(context, element) {

    override fun produceCreate() {
        val srcFragment = extractContentOrCompact(element)
        // The decision sees the source text, which is null when no source could be extracted.
        val eh = decideViewExplicitHeaderNames(context, element, srcFragment?.text)
        // No header list is needed, so an empty string is used.
        val ehDef = if (eh) makeViewExplicitHeaderColumns(element) else ""

        newCoding {
            withNewLines(true) {
                +"create" + orReplace() + "view" + fqName() + ehDef + "as"
                +{
                    if (srcFragment != null) {
                        appendSimple(srcFragment)
                    }
                    else {
                        // error throws IllegalStateException, so a view without source fails
                        // generation instead of producing a statement with no body.
                        error("missing source code")
                    }
                }
            }
        }
    }

    override fun produceComment(exists: Boolean, comment: String?) = commentStatement("table", comment)
}
