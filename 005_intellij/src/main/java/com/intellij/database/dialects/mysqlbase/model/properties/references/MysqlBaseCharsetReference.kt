/*
 * Resolves a charset name to the collation marked default for that charset. Resolution scans every
 * element of every family under the model root, and matches applies the same test to a single
 * target. Equality and hashing depend on the charset name alone.
 */
package com.intellij.database.dialects.mysqlbase.model.properties.references

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation
import com.intellij.database.model.NameValueConsumer
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.meta.BasicMetaReferenceDesc
import com.intellij.database.model.meta.BasicResolveAssistant
import com.intellij.database.model.properties.BasicReference
import com.intellij.util.containers.JBIterable

/**
 * A collation given by its charset alone (`CHARSET utf8mb4`): the charset's default collation on the server.
 */
class MysqlBaseCharsetReference(val charsetName: String) : BasicReference {
  override fun <S : BasicElement, T : BasicElement> multiResolve(source: S, meta: BasicMetaReferenceDesc<S, T>,
                                                                 assistant: BasicResolveAssistant): JBIterable<T> {
    // Climbs parents to the root; if the root is not a mixin element nothing resolves.
    val root = generateSequence<BasicElement>(source) { it.parent }.last() as? BasicMixinElement ?: return JBIterable.empty()
    // The cast to JBIterable<T> is unchecked: only the filter below ensures the elements are
    // collations.
    @Suppress("UNCHECKED_CAST")
    return JBIterable.from(root.families).flatten { it }
      .filter { it is MysqlBaseCollation && it.isDefaultForCharset && it.charset == charsetName } as JBIterable<T>
  }

  /**
   * The same test as the filter in multiResolve, so every element found there also matches here.
   */
  override fun <S : BasicElement, T : BasicElement> matches(source: S, meta: BasicMetaReferenceDesc<S, T>, target: T): Boolean =
    target is MysqlBaseCollation && target.isDefaultForCharset && target.charset == charsetName

  override fun getName(): String = charsetName

  /**
   * Only the charset name is exported; no collation name is stored.
   */
  override fun exportProperties(consumer: NameValueConsumer<in String>) {
    consumer.accept("Charset", charsetName)
  }

  override fun getObjectId(): Long = Long.MIN_VALUE

  override fun equals(other: Any?): Boolean = this === other || other is MysqlBaseCharsetReference && charsetName == other.charsetName

  override fun hashCode(): Int = charsetName.hashCode()
}
