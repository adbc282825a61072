/*
 * Builds PostgreSQL-family GRANT and REVOKE clauses for one element and one grantee on top of the
 * generic grants producer. produce first drops grants the server would grant anyway, then passes
 * the rest to the base class, once or twice depending on the DBMS. produceOnClause renders the
 * target from grantType, the element's name and, for routines and aggregates, their argument list.
 * produceToClause renders the grantee, with PUBLIC and group roles handled specially.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.GrantsProducer
import com.intellij.database.dialects.postgresbase.generator.PgBaseScriptGeneratorHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseAggregate
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseDefType
import com.intellij.database.dialects.postgresbase.model.PgBaseLanguage
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner
import com.intellij.database.dialects.postgresbase.model.PgBaseRole
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController
import com.intellij.database.dialects.postgresbase.model.properties.PgPrivilege
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicGrantee
import com.intellij.database.model.properties.Grants
import com.intellij.database.script.generator.dbms
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.containers.JBIterable

open class PgBaseGrantsProducer(context: ScriptingContext, element: BasicElement?, grantee: PgBaseRole?, grants: Collection<PgObjectGrant>) : GrantsProducer<PgObjectGrant, PgBaseRole>(context, element, grantee, grants) {
  override val ctl: PgObjectGrantController get() = PgObjectGrantController

  /**
   * The checks run top to bottom, so type checks win over the kind checks below. For example, a
   * domain type yields "domain" and any other type yields "type". A routine gives its kind's name
   * in lower case, so a kind named PROCEDURE gives "procedure". A null element or an unlisted kind
   * yields null.
   */
  override fun grantType(): String? {
    val element = element
    return when {
      element is PgBaseAggregate -> "function"
      element is PgBaseRoutine -> StringUtil.toLowerCase(element.routineKind.name)
      element is PgBaseLikeDatabase -> "database"
      element is PgBaseDefType -> if (element.subKind == PgDataTypeSubKind.DOMAIN) "domain" else "type"
      element is PgBaseLanguage -> "language"
      element is PgBaseSchema -> "schema"
      // This check must come before the kind comparisons, which read a property of the element.
      element == null -> null
      element.kind == ObjectKind.FOREIGN_DATA_WRAPPER -> "foreign data wrapper"
      element.kind == ObjectKind.SERVER -> "foreign server"
      element.kind == ObjectKind.SEQUENCE -> "sequence"
      else -> null
    }
  }

  override fun produce(allGrants: Collection<PgObjectGrant>) {
    val iterable = JBIterable.from(allGrants) as JBIterable<PgObjectGrant>
    // Grants that isDefaultPrivilege reports as implicit are never passed to the base producer.
    val nonDefGrants = iterable.filter { !isDefaultPrivilege(it) }

    if (task.dbms == Dbms.REDSHIFT) {
      // on Redshift non-sub grants and sub grants are produced as separate batches
      super.produce(nonDefGrants.filter { !it.isSub }.toList())
      super.produce(nonDefGrants.filter { it.isSub }.toList())
    }
    else {
      super.produce(nonDefGrants.toList())
    }
  }

  /**
   * The ON clause takes the form "on <type> <name>", plus the argument list for routines and
   * aggregates, because PostgreSQL identifies overloaded functions by their signatures.
   */
  override fun produceOnClause() {
    sqlClause {
      val element = element
      val quotedName = element?.let { it.currentScopeName() }
      this + "on" + grantType() + name(quotedName) + {
        when {
          element is PgBaseRoutine -> -"(" - { argumentsDefinitionShort(element) } - ")"
          // The cast throws if context.helper is not a PgBaseScriptGeneratorHelper.
          element is PgBaseAggregate -> -"(" - with(context.helper as PgBaseScriptGeneratorHelper) {
            this@PgBaseGrantsProducer.aggregateArgumentsDefinition(element) } - ")"
          else -> this
        }
      }
    }
  }

  override fun produceToClause(g: PgObjectGrant, grantee: PgBaseRole?) {
    val granteeName = when {
      // A granteeId of Long.MIN_VALUE marks a grant to PUBLIC, which is written as the bare
      // keyword "public" instead of a quoted role name.
      g.granteeId == Long.MIN_VALUE -> "public"
      grantee != null -> quote(grantee)
      else -> null
    }
    sqlClause {
      // Grantees whose kind is GROUP get the "group" keyword before their name.
      this + toOrFrom(g) + (if (grantee?.kind == ObjectKind.GROUP) "group" else null) + name(granteeName)
    }
  }

  /**
   * Returns true for privileges the object already has by default. The owner's own rights count
   * when the element's owner equals this producer's grantee. PUBLIC grants count when they match
   * PostgreSQL's default PUBLIC privileges: EXECUTE on routines and aggregates, CONNECT or
   * TEMPORARY on databases, and USAGE on languages and types. For example, PUBLIC EXECUTE on a
   * routine is dropped, while PUBLIC SELECT on a sequence falls to the else branch and is kept.
   */
  protected open fun isDefaultPrivilege(item: PgObjectGrant): Boolean {
    val element = element
    if (element is PgBaseObjectWithOwner && element.ownerRef != null && element.owner == grantee) {
      return true
    }
    if (item.granteeId == Long.MIN_VALUE) {
      return when {
        element is PgBaseRoutine || element is PgBaseAggregate -> PgPrivilege.EXECUTE.match(item.permission)
        element is PgBaseDatabase -> PgPrivilege.CONNECT.match(item.permission) || PgPrivilege.TEMPORARY.match(item.permission)
        element is PgBaseLanguage || element is PgBaseDefType -> PgPrivilege.USAGE.match(item.permission)
        else -> false
      }
    }
    return false
  }
}
