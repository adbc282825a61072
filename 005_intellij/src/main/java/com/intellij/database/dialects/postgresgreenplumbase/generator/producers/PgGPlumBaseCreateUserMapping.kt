/*
 * Writes create user mapping for the mapping's user on its foreign server, the server being the
 * mapping's parent element, and appends the mapping's options as formatted by optionsToString.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.generator.optionsToString
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseUserMapping
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Maps a user to its foreign server, with the mapping's options.
 */
class PgGPlumBaseCreateUserMapping(context: ScriptingContext, element: PgGPlumBaseUserMapping) : CreateProducerBase<PgGPlumBaseUserMapping>(context, element) {
  override fun produceCreate() {
    // The server is the mapping's parent in the model; the cast to BasicMixinElement is what
    // exposes it.
    val server = (element as BasicMixinElement).parent
    // The user is scripted with scr and false, as in the matching drop producer, and false is also
    // given to optionsToString.
    newCoding {
      +"create user mapping for" + scr(element.user, false) + "server" + name(server?.currentScopeName()) - optionsToString(element.options, false)
    }
  }
}
