/*
 * Generates the PostgreSQL CREATE POLICY statement for a security policy model element, along with
 * its comment. The head line names the policy and its table. The optional clauses follow on an
 * indented new line, each starting on its own line. Afterward the writer's line state is restored.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.supportedSince
import com.intellij.database.dialects.postgres.model.PgSecurityPolicy
import com.intellij.database.dialects.postgresbase.generator.commentInner
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.util.Version

import java.util.Locale

class PgCreateSecurityPolicy(context: ScriptingContext, element: PgSecurityPolicy) :
  CreateProducerBase<PgSecurityPolicy>(context, element), PgBaseOwnerAwareProducer {
  override fun canCreate(): ScriptingCapabilities.VersionedCapability<Boolean> {
    // Policies are only generated for servers at version 9.5 or later.
    return supportedSince(Version.of(9, 5))
  }

  /**
   * Also passed to commentInner when the policy's comment is produced.
   */
  override val objectType: String get() {
    return "policy"
  }

  override fun produceCreate() {
    newCoding {
      +"create policy" + nameScr() + "on" + name(element.localTable?.let { it.currentScopeName() })

      // The new-line flag and buffer length are saved before the indented block. This lets the
      // line state be put back if no clause gets written.
      val wasOnNewLine = onNewLine
      var prevSize = builder.length
      newLine()
      indent()
      // Forces each clause below onto its own line. The previous setting is restored once the
      // clauses are done.
      val savedWithNewLine = startWithNewLine
      startWithNewLine = true
      // AS PERMISSIVE or AS RESTRICTIVE is written only for target version 10 or later. For 9.5
      // through 9.x it is left out.
      if (context.task.version.isOrGreater(10)) {
        +"as" + (if (element.isPermissive) "permissive" else "restrictive")
      }
      +"for" + element.operationType.name.lowercase(Locale.ROOT)
      // The TO clause is written only when at least one role is referenced. With an empty list, no
      // TO clause appears at all.
      element.roleRefInfos
        .takeIf { it.isNotEmpty() }
        ?.let { roles ->
          element.database
          // An object id of 0 stands for the PUBLIC pseudo-role
          +"to" + roles.joined { r -> this + name(if (r?.reference?.objectId == 0L) "public" else extractName(r)) }
        }
      element.usingExpression?.let {
        +"using" + it
      }
      element.checkExpression?.let {
        +"with check" + it
      }
      startWithNewLine = savedWithNewLine
      unindent()
      // Restore the new-line state if nothing was written in the indented block
      if (prevSize == builder.length) {
        onNewLine = wasOnNewLine
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    // The exists flag is ignored here. The comment is built from objectType and the given text.
    commentInner(objectType, comment, null)
  }
}
