package com.intellij.database.dialects.mysqlbase.model.properties.references

import com.intellij.database.model.NameValueConsumer
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaReferenceDesc
import com.intellij.database.model.meta.BasicResolveAssistant
import com.intellij.database.model.properties.BasicReference
import com.intellij.util.containers.JBIterable

/**
 * A BINARY collation: with no [ref], plain `COLLATE binary`; else the binary form of the collation (or charset) that
 * [ref] names, which it resolves to.
 */
class MysqlBaseBinaryCollationReference(val ref: BasicReference?) : BasicReference {
  override fun <S : BasicElement, T : BasicElement> multiResolve(source: S, meta: BasicMetaReferenceDesc<S, T>,
                                                                 assistant: BasicResolveAssistant): JBIterable<T> =
    ref?.multiResolve(source, meta, assistant) ?: JBIterable.empty()

  override fun <S : BasicElement, T : BasicElement> matches(source: S, meta: BasicMetaReferenceDesc<S, T>, target: T): Boolean =
    ref?.matches(source, meta, target) ?: false

  override fun getName(): String? = ref?.name ?: "binary"

  /** The wrapped reference's properties, marked binary. */
  override fun exportProperties(consumer: NameValueConsumer<in String>) {
    consumer.accept("Binary", "true")
    ref?.exportProperties(consumer)
  }

  override fun getObjectId(): Long = Long.MIN_VALUE

  override fun equals(other: Any?): Boolean = this === other || other is MysqlBaseBinaryCollationReference && ref == other.ref

  override fun hashCode(): Int = 31 + (ref?.hashCode() ?: 0)
}
