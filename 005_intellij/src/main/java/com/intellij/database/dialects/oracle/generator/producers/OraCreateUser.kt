/*
 * Builds an Oracle CREATE USER statement and registers the user as also making a schema of the
 * same name exist. The statement carries the password clause, lock and expiry options, default and
 * temporary tablespaces, and profile, in that order. Comments on users are reported as
 * unsupported.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.oracle.model.OraUser
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.BasicPaths
import com.intellij.database.util.ObjectPath

internal class OraCreateUser(context: ScriptingContext, element: OraUser)
  : CreateProducerBase<OraUser>(context, element) {

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation = super.register(generator, root).also {
    // the user implicitly provides a schema of the same name
    val userPath = BasicPaths.of(element)
    // Only the kind changes; name, quoting, identity and parent are copied from the user's path,
    // so the schema sits beside the user.
    val schemaPath = ObjectPath.create(userPath.name, ObjectKind.SCHEMA, userPath.isQuoted, userPath.identity, userPath.parent)
    // The non-null assertion throws if ObjectPath.create returns null, which makes registration
    // fail instead of silently dropping the effect.
    it.provides(EffectType.Existent(schemaPath!!))
  }

  override fun produceCreate() = newCoding {
    +"create user" + name(nameScr()) + { identifiedBy(element) }
    if (element.isLocked) {
      +"account lock"
    }
    if (element.isExpired) {
      +"password expire"
    }
    defaultTablespace(element)
    temporaryTablespace(element)
    profile(element, false)
  }

  override fun canComment() = UNSUPPORTED
}
