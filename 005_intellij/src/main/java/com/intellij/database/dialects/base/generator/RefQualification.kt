/*
 * Models the qualifier chain of a database reference, walked upward by calling parent() until
 * null. A resolved target takes names, meta objects and quoting from the element and its parents.
 * An unresolved reference pairs meta-object parents with its sub-reference chain, indexed by
 * level.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.BasicReferenceInfo
import com.intellij.database.util.DbSqlUtilCore
import kotlin.sequences.elementAtOrNull
import kotlin.sequences.generateSequence

sealed class RefQualification {
  abstract fun parent(): RefQualification?

  abstract val metaObject: BasicMetaObject<*>

  abstract val name: String?

  abstract val isPlain: Boolean

  private class Resolved(private val element: BasicElement) : RefQualification() {
    /**
     * The chain ends at an element with no parent.
     */
    override fun parent(): RefQualification? = element.parent?.let { Resolved(it) }

    override val metaObject: BasicMetaObject<*> get() = element.getMetaObject()

    override val name: String get() = element.name

    /**
     * Plain means the element's name is not quoted.
     */
    override val isPlain: Boolean get() = !DbSqlUtilCore.isQuoted(element)
  }

  private class UnResolved(private val ref: BasicReference, private val meta: BasicMetaObject<*>, private val idx: Int) : RefQualification() {
    // the reference has a qualifier at the next level if its chain of sub-references is long enough
    private fun hasParent() = generateSequence(ref) { it.subReference() }.elementAtOrNull(idx + 1) != null

    /**
     * Stops when the meta object has no parent or no sub-reference exists at the next level; from
     * idx 0 this needs ref.subReference() to be non-null.
     */
    override fun parent(): RefQualification? = meta.parent?.takeIf { hasParent() }?.let { UnResolved(ref, it, idx + 1) }

    override val metaObject: BasicMetaObject<*> get() = meta

    override val name: String? get() = ref.getParentName(idx)

    /**
     * Only level 0 can be plain; qualifier levels always report false.
     */
    override val isPlain: Boolean get() = idx == 0 && ref.isPlain()
  }

  companion object {
    fun create(info: BasicReferenceInfo<*>): RefQualification =
      info.target?.let { RefQualification.Resolved(it) }
      ?: run {
        // Prefers the target whose kind matches the reference kind unless that kind is NONE, then
        // the first target, then the source's meta object.
        val anyMeta = (info.reference.getKind(info.referenceDesc).takeIf { kind -> kind != ObjectKind.NONE })
                      ?.let { kind -> info.referenceDesc.targets.find { it.kind == kind } }
                      ?: info.referenceDesc.targets.firstOrNull()
                      ?: info.source.metaObject
        RefQualification.UnResolved(info.reference, anyMeta, 0)
      }

  }
}
