/*
 * Declares a contract that turns one scripted mention, or many, into the affected-object mentions
 * they resolve to.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.AffectedObjectMention
import com.intellij.database.introspection.AffectedObjectScriptedMention

interface AffectedObjectAnalyzer {
  fun analyze(scriptedMention: AffectedObjectScriptedMention): Set<AffectedObjectMention>
  fun analyze(scriptedMentions: Collection<AffectedObjectScriptedMention>): Collection<AffectedObjectMention>
}
