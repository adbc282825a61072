/*
 * Builds the column definition text for MySQL-family CREATE TABLE and ALTER TABLE scripts, adding
 * charset/collation, auto_increment, on update, invisible, comment and position clauses to the
 * generic column producer. register runs first. For an auto-increment column it creates a
 * MysqlAutoIncHack and can also register a separate producer for the current counter value.
 * produceCreate later activates that hack before the base class builds text, and
 * makeNormalColumnSpecification reads whether it is active to decide if auto_increment is written
 * inline. Column comments are written inside the specification rather than as separate statements.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.base.generator.producers.getPrevColumn
import com.intellij.database.dialects.base.generator.producers.hasExistingColumnAfter
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.dialects.mysqlbase.model.properties.references.MysqlBaseBinaryCollationReference
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import com.intellij.database.types.DasType
import com.intellij.util.containers.JBIterable
import java.math.BigInteger
import com.intellij.database.dialects.base.generator.forceQuoting
import com.intellij.database.model.isNameSurrogate

open class MysqlBaseCreateTableColumn<T : MysqlBaseTableColumn>(context: ScriptingContext, element: T) : CreateLikeColumn<T>(context, element) {
    /**
     * Set only by register, and only for auto-increment columns. It stays null otherwise, and
     * later methods treat null as "write auto_increment inline".
     */
    internal var hack: MysqlAutoIncHack? = null

    public override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
        val operation: Operation = super.register(generator, root)
        if (element!!.isAutoInc) {
            hack = MysqlAutoIncHack(element, generator, root)
            // An extra counter producer is registered only when the option is on and the stored
            // counter is not one, so a fresh table with counter one gets no extra statement.
            if (context.options.get(CONSIDER_CURRENT_SEQUENCE_VALUE) && element!!.getAutoIncrement() != BigInteger.ONE) {
                MysqlAutoIncValProducer(context, element).register(root)
            }
        }

        return operation
    }

    protected override fun getSingleColumnElements(root: Operation): JBIterable<out BasicElement> {
        // Narrows the inherited single-column elements to name surrogates and MySQL primary keys
        // only.
        return super.getSingleColumnElements(root).filter { it: BasicElement? -> (it!!).isNameSurrogate() || it is MysqlBaseKey && it.isPrimary() }
    }

    override fun produceCreate() {
        // Activation must come before super.produceCreate, because the specification built there
        // checks isActive to drop the inline auto_increment.
        if (hack != null) hack!!.activate(element)
        super.produceCreate()
    }

    override fun canCreateOrdered(): ScriptingCapabilities.VersionedCapability<Boolean> {
        return SUPPORTED
    }

    override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
        // Sequence identity is declared creatable as part of the column itself, and every other
        // property defers to the base rules.
        return if (prop == MysqlBaseTableColumn.SEQUENCE_IDENTITY) SUPPORTED else super.canCreateWith(prop)
    }

    public override fun isConditional(id: BasicMetaId): Boolean {
        return if (id == MysqlBaseTableColumn.ON_UPDATE) true else super.isConditional(id)
    }

    public override fun produceComment(exists: Boolean, comment: String?) {
      // comments are emitted inline by makeColumnSpecification
    }

    override fun generalColumnSpecification(): String {
        var s: String = super.generalColumnSpecification()

        val charsetClause: String? = getCharsetClause()
        if (charsetClause != null) s += charsetClause
        return s
    }

    private fun getCharsetClause(): String? {
        val colRef = element!!.collationRefInfo ?: return null
        // A binary collation reference prefixes either clause with " binary".
        val b: String = if (colRef.reference is MysqlBaseBinaryCollationReference) " binary" else ""

        val charSet: String? = colRef.getCharset()
        // A known charset wins and no collate is written. Without one, only the collation name is
        // used, with "???" when no name can be extracted. For example, binary plus charset utf8mb4
        // gives " binary charset utf8mb4", subject to the naming service's quoting.
        if (charSet != null) {
            return b + " charset " + context.namingService.catToScript(charSet, null, style.quotesPriority, context.forceQuoting)
        }
        else {
            val s: String = extractName(colRef) ?: "???"
            return b + " collate " + s
        }
    }

    override fun makeNormalColumnSpecification(): String? {
        var s: String? = super.makeNormalColumnSpecification()
        // A null base specification is passed through without any MySQL additions.
        if (s == null) return null
        if (element!!.isAutoInc) {
            val hack: MysqlAutoIncHack? = hack
            // Inline auto_increment is written when there is no hack or the hack is inactive; an
            // active hack suppresses it here.
            if (hack == null || !hack.isActive()) s += " auto_increment"
        }

        // The on update expression is appended as stored, without quoting.
        if (element!!.onUpdate != null) s += " on update " + element!!.onUpdate

        return s
    }

    /**
     * Generated columns use the type, then the charset clause, then the default value as the
     * expression inside "as (...)". Only GENERATED_STORED adds " stored"; other kinds get no
     * storage keyword.
     */
    override fun makeComputedColumnSpecification(): String? {
        val dasType: DasType = element!!.dasType
        var res: String? = script(dasType)
        val charsetClause: String? = getCharsetClause()
        if (charsetClause != null) res += charsetClause
        res += " as (" + element!!.default + ")"
        if (element!!.columnKind == ColumnKind.GENERATED_STORED) res += " stored"
        return res
    }

    override fun makeColumnSpecification(): String? {
        var spec: String? = super.makeColumnSpecification()
        // Order matters here: invisible comes before comment, and both come before any position
        // clause.
        if (element!!.isHidden) spec += " invisible"
        val comment: String? = element!!.comment
        if (comment != null) spec += " comment " + comment.sqlString
        // A position clause is added only outside the statement locus, when the column has a
        // byTarget entry and an existing column follows it. It is then placed "after" its previous
        // column, or "first" when there is none. For example, a new column between a and b yields
        // "... after a".
        if (context.locus == ScriptLocus.OUTSIDE) {
            val inAlter: Boolean = context.byTarget.get(element) != null
            if (inAlter && hasExistingColumnAfter(element!!, context)) {
                val prev: BasicLikeColumn? = getPrevColumn(element!!)
                if (prev != null) {
                    return spec + " after " + quote(prev)
                }
                else {
                    return spec + " first"
                }
            }
        }
        return spec
    }
}
