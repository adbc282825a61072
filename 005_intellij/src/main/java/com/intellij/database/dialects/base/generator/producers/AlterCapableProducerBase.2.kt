package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaReference
import com.intellij.database.model.meta.BasicMetaReferenceList
import com.intellij.database.model.properties.BasicReferenceInfo

fun <T : BasicElement, TG : BasicElement> checkAlterReference(data: AlterData<T>,
                                                              ref: BasicMetaReference<T, TG>,
                                                              emptyTargetNoop: Boolean = false): Boolean {
  return checkAlterReferenceImpl(data.context, BasicReferenceInfo.create(data.element, ref), BasicReferenceInfo.create(data.to, ref), emptyTargetNoop)
}

internal fun <T : BasicElement, TG : BasicElement> checkAlterReferenceList(data: AlterData<T>,
                                                                          ref: BasicMetaReferenceList<T, TG>,
                                                                          emptyTargetNoop: Boolean = false): Boolean {
  val list = BasicReferenceInfo.create(data.element, ref)
  val list1 = BasicReferenceInfo.create(data.to, ref)
  return checkAlterReferenceList(data, ref, list, list1, emptyTargetNoop)
}

fun <T : BasicElement, TG : BasicElement> checkAlterReferenceList(data: AlterData<T>,
                                                                  ref: BasicMetaReferenceList<T, TG>,
                                                                  refs1: List<BasicReferenceInfo<TG>?>,
                                                                  refs2: List<BasicReferenceInfo<TG>?>,
                                                                  emptyTargetNoop: Boolean = false): Boolean {
  // When the lists differ in length, no pairwise comparison is made and the list counts as
  // changed.
  if (refs1.size == refs2.size) {
    // Returns false only when every item pair reports no change; one changed item is enough to
    // report the whole list as altered.
    if (!refs1.withIndex().any {
        checkAlterReferenceListItem(data, ref, it.value, refs2.get(it.index), emptyTargetNoop)
      }) {
      return false
    }
  }
  return true
}

fun <T : BasicElement, TG : BasicElement> checkAlterReferenceListItem(data: AlterData<T>,
                                                                      ref: BasicMetaReferenceList<T, TG>,
                                                                      ref1: BasicReferenceInfo<TG>?,
                                                                      ref2: BasicReferenceInfo<TG>?,
                                                                      emptyTargetNoop: Boolean = false): Boolean {
  return checkAlterReferenceImpl(data.context, ref1, ref2, emptyTargetNoop)
}

inline fun <T : BasicElement, TG : BasicElement> checkAlterReference(data: AlterData<T>,
                                                                     getter: (T) -> BasicReferenceInfo<TG>?,
                                                                     emptyTargetNoop: Boolean = false): Boolean {
  return checkAlterReferenceImpl(data.context, getter.invoke(data.element), getter.invoke(data.to), emptyTargetNoop)
}

inline fun <T : BasicElement, TG : BasicElement, TG2 : TG> checkAlterReferenceWithFallback(data: AlterData<T>,
                                                                                           ref: BasicMetaReference<T, TG>,
                                                                                           fallback: (T) -> BasicReferenceInfo<TG2>?,
                                                                                           emptyTargetNoop: Boolean = false): Boolean {
  // Both the meta reference and the fallback getter must report a change for the result to be
  // true; if either one sees no change, the reference counts as unchanged.
  if (checkAlterReference(data, ref, emptyTargetNoop)) {
    if (checkAlterReference(data, fallback, emptyTargetNoop)) {
      return true
    }
  }
  return false
}

/**
 * Returns true when the reference changes between the two infos; a portable reference
 * that resolves on one side only is re-resolved against the other side first.
 */
fun <TG : BasicElement> checkAlterReferenceImpl(context: ScriptingContext,
                                                info1: BasicReferenceInfo<TG>?,
                                                info2: BasicReferenceInfo<TG>?,
                                                emptyTargetNoop: Boolean): Boolean {
  // With emptyTargetNoop, a missing reference on the target side is never treated as a change, so
  // nothing is generated just to clear it.
  if (emptyTargetNoop && info2 == null) return false

  if (info1 != null && info2 != null) {
    val ref1 = info1.reference
    val ref2 = info2.reference
    val t1 = info1.target
    val t2 = info2.target

    // A portable reference that resolves only on the source side is resolved again from info1 with
    // ref2; the change is then decided by target identity.
    if (t1 != null && t2 == null && ref2.isPortable) {
      val target = info1.with(ref2).target
      if (target != null) return t1 != target
    }
    if (t2 != null && t1 == null && ref1.isPortable) {
      val target = info2.with(ref1).target
      if (target != null) return target != t2
    }

    // Resolved targets count as unchanged when the target is the altered form of the source,
    // either directly or through any pair from the multiple targets.
    if (t1 != null && t2 != null) {
      if (isAlteredTo(context, t1, t2)) return false

      for (mt1 in info1.targets) {
        for (mt2 in info2.targets) {
          if (isAlteredTo(context, mt1, mt2)) {
            return false
          }
        }
      }
      return true
    }
    // When neither side resolves, the unresolved reference infos are compared by equivalence.
    return !info1.isEquivalent(info2)
  }

  // At least one side is null here, so this is true unless both are null.
  return info1 !== info2
}
