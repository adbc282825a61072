/*
 * Base for the PostgreSQL-family script generator helpers. It holds one role helper that
 * subclasses may replace, and a grants helper that builds a PgBaseGrantsProducer for each grantee.
 * Its create and drop dispatch routes views, roles, databases, schemas, routines and tables to the
 * PostgreSQL-base producers and falls back to ScriptGeneratorHelper for anything else. The
 * top-level functions add the IF EXISTS of a drop and the COMMENT ON form for objects named within
 * a table.
 */
package com.intellij.database.dialects.postgresbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.GrantsHelper
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateData
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.commentStr
import com.intellij.database.dialects.base.generator.producers.currentScopeName
import com.intellij.database.dialects.base.generator.producers.nameScr
import com.intellij.database.dialects.base.generator.producers.newCoding
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateRole
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateView
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseDropDatabase
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseDropRoutine
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseDropSchema
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseDropTable
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseDropView
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseGrantsProducer
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseRoleHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseAggregate
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema
import com.intellij.database.dialects.postgresbase.model.PgBaseRole
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine
import com.intellij.database.dialects.postgresbase.model.PgBaseTable
import com.intellij.database.dialects.postgresbase.model.PgBaseView
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement

/**
 * What the PostgreSQL-family generators share: the role helper, an aggregate's argument list, the grants, and the
 * producers of the kinds all of them have; each DBMS's helper maps its own kinds first.
 */
abstract class PgBaseScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * The role helper is created once per helper instance. getRoleHelper is open so a dialect can
   * return its own subclass, and the roleHelper extension on ScriptingContext reaches it by
   * casting the context's helper to this class.
   */
  private val baseRoleHelper = PgBaseRoleHelper()

  open fun getRoleHelper(): PgBaseRoleHelper = baseRoleHelper

  /** An aggregate's arguments as its signature lists them (in GRANT, COMMENT and DROP statements). */
  abstract fun ElementProducer<*>.aggregateArgumentsDefinition(agg: PgBaseAggregate): String

  /**
   * This ties the grant controller for PgObjectGrant to a producer factory; each call passes the
   * context, element, grantee and grants straight to PgBaseGrantsProducer.
   */
  override val grantsHelper: GrantsHelper<PgObjectGrant, PgBaseRole> =
    object : GrantsHelper<PgObjectGrant, PgBaseRole>(PgObjectGrantController) {
      override fun createProducer(context: ScriptingContext, element: BasicElement?, grantee: PgBaseRole?, grants: Collection<PgObjectGrant>) =
        PgBaseGrantsProducer(context, element, grantee, grants)
    }

  /**
   * The first matching type wins, and any element that is neither a view nor a role goes to the
   * base helper.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is PgBaseView -> PgBaseCreateView(context, element)
    is PgBaseRole -> PgBaseCreateRole(context, element)
    else -> super.createProducerImpl(context, element)
  }

  /**
   * The same dispatch applies to drops: a PgBaseView element, for example, gets PgBaseDropView,
   * and an element of none of the listed types goes to the superclass.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> = when (element) {
    is PgBaseLikeDatabase -> PgBaseDropDatabase(context, element)
    is PgBaseLikeSchema -> PgBaseDropSchema(context, element)
    is PgBaseRoutine -> PgBaseDropRoutine(context, element)
    is PgBaseTable -> PgBaseDropTable(context, element)
    is PgBaseView -> PgBaseDropView(context, element)
    else -> super.createDropProducerImpl(context, element)
  }
}

/** PostgreSQL's IF EXISTS of a drop, when the options ask for it. */
fun DropProducerBase<*>.pgIfExists(): String? = ifExists()

/**
 * COMMENT ON an object named within its table (a trigger, a rule, a policy): `comment on trigger t on tab is '...'`.
 */
fun CreateProducer<out BasicElement>.commentInner(type: String, comment: String?, extra: ((ScriptingContext.NewCodingAdapter) -> Unit)?) =
  data.commentInner(type, comment, extra)

/**
 * This is the receiver form behind the producer overload, which just passes its data here.
 */
fun CreateData<out BasicElement>.commentInner(type: String, comment: String?, extra: ((ScriptingContext.NewCodingAdapter) -> Unit)?) {
  // The parent is taken as the table that qualifies the name. The cast fails for an element that
  // is not a BasicMixinElement, and a null parent makes name receive null.
  val table = (element as BasicMixinElement).parent
  // The pieces are joined in this order: comment on, the type word, the element's name, on, the
  // table name in the current scope, whatever extra writes, is, and then the comment text through
  // commentStr. A null extra adds nothing at its place.
  newCoding {
    +"comment on" + type + this@commentInner.nameScr() + "on" + name(table?.let { this@commentInner.currentScopeName(it) }) +
    { extra?.invoke(this) } + "is" + this@commentInner.commentStr(comment)
  }
}
