/*
 * Decides, for each property of a database object being altered, whether it changed, then turns
 * those decisions into scheduled operations and alter output. initAlter stores the adapter on the
 * data and fills data.flags: the temporary-name flag first, then one flag for each non-internal,
 * non-abstract property that has no flag yet. The context helper can override each check.
 * registerAlter then schedules a drop plus create, nothing, or a single Operation whose provided
 * and required effects link it to renames and child changes. produceAlter handles each set flag at
 * most once, ordered flags first, and the top-level functions compare references between the
 * source element and its target.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.children
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.orSupported
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.renamed
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.producers.FlagValue.Companion.ofChange
import com.intellij.database.model.DasNamed
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaReference
import com.intellij.database.model.meta.BasicMetaReferenceList
import com.intellij.database.util.DasUtil
import com.intellij.openapi.util.text.StringUtil
import java.util.Objects
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.properties.BasicReferenceInfo

interface AlterCapableProducerBase<T : BasicElement> : AlterCapableProducer<T> {
  override fun initAlter(data: AlterData<T>) {
    // The adapter is kept on data because registerThis later builds its Operation from it.
    data.oldAlterAdapter = OldAlterAdapter(this, data)
    computeAlterFlags(data)
  }

  fun computeAlterFlags(data: AlterData<T>) {
    // The temporary-name id goes through the id-based overload, so the helper's fake-flag check is
    // tried before any field lookup.
    computeAlterFlag(data, TMP_NAME_FLAG_ID)

    computeDefaultFlags(data)
  }

  fun computeDefaultFlags(data: AlterData<T>) {
    for (p in data.metaObject.allProperties) {
      if (p.isInternal || p.isAbstract) {
        continue
      }

      // Properties already flagged, for example by the temporary-name pass or an override of
      // computeAlterFlags, are skipped so their flag is not recomputed.
      val delChanged = data.flags.flag(p.id) != null

      if (delChanged) {
        continue
      }
      computeAlterFlag(data, p)
    }
  }

  fun computeAlterFlag(data: AlterData<T>, id: BasicMetaId) {
    val flag = checkAlterFlag(data, id)
    // A null result adds nothing for this id.
    flag?.addToFlags(data, id)
  }

  fun computeAlterFlag(data: AlterData<T>, field: BasicMetaField<T>) {
    val flag = checkAlterFieldFlag(data, field)
    flag?.addToFlags(data, field.id)
  }

  private fun checkAlterFlag(data: AlterData<T>, id: BasicMetaId): FlagValue? {
    // A helper-supplied fake flag takes priority. Only when it returns null is the id resolved as
    // a real field, and an id with no field gives null.
    var alter = checkAlterFakeFlag(data, id)
    if (alter == null) {
      val field = data.metaObject.getField(id)
      alter = if (field != null) {
        checkAlterFieldFlag(data, field)
      } else {
        null
      }
    }
    return alter
  }

  fun checkAlterFieldFlag(data: AlterData<T>, f: BasicMetaField<T>): FlagValue? {
    // The first matching branch wins, so reference lists are tested before single references. Any
    // other kind of field gets no flag.
    return when (f) {
      is BasicMetaReferenceList<*, *> -> checkAlterReferenceListFlag(data, f as BasicMetaReferenceList<T, *>)
      is BasicMetaReference<*, *> -> checkAlterReferenceFlag(data, f as BasicMetaReference<T, *>)
      is BasicMetaProperty<*, *> -> checkAlterPropertyFlag(data, f as BasicMetaProperty<T, *>)
      else -> null
    }
  }

  fun checkAlterFakeFlag(data: AlterData<T>, id: BasicMetaId): FlagValue? {
    return data.context.helper.checkAlterFakeFlag(data, id)
  }

  fun checkAlterPropertyFlag(data: AlterData<T>, prop: BasicMetaProperty<T, *>): FlagValue? {
    // The helper may decide the flag itself. Otherwise the old and new property values are
    // compared by checkAlterValue, and the boolean is wrapped by ofChange.
    var value = data.context.helper.checkAlterPropertyFlag(data, prop)
    if (value == null) {
      value = ofChange(data.context.helper.checkAlterValue(data, prop[data.element], prop[data.to]))
    }
    return value
  }

  fun checkAlterReferenceListFlag(data: AlterData<T>, refList: BasicMetaReferenceList<T, *>): FlagValue? {
    return ofChange(checkAlterReferenceList(data, refList, false))
  }

  fun checkAlterReferenceFlag(data: AlterData<T>, ref: BasicMetaReference<T, *>): FlagValue? {
    return ofChange(checkAlterReference(data, ref, false))
  }

  fun checkAlterNotNullFlag(data: AlterData<T>, prop: BasicMetaProperty<T, *>): FlagValue {
    // Only a non-null target value counts: 5 to null reports no change, while 5 to 7 reports one.
    // deepEquals also compares array contents.
    val it = prop[data.to]
    return ofChange(it != null && !Objects.deepEquals(prop[data.element], it))
  }

  fun checkAlterPasswordFlag(data: AlterData<T>, prop: BasicMetaProperty<T, OneTimeString>): FlagValue {
    val toVal = prop[data.to]
    val fromVal = prop[data.element]
    // With no old value, any non-empty new password is a change. With an old value, the new one
    // must be non-null and unequal, so clearing to null reports no change.
    return ofChange(
      if (fromVal == null) StringUtil.isNotEmpty(toVal?.toString(false))
      else toVal != null && fromVal != toVal
    )
  }

  override fun registerAlter(generator: BaseAlterGenerator, data: AlterData<T>, root: Operation): Operation? {
    // The recreate flag is checked first. Otherwise an empty alter registers nothing and returns
    // null.
    return if (data.flags.get(RECREATE_FLAG_ID)) registerRecreate(generator, data, root)
    else if (data.isEmpty()) null
    else registerThis(generator, data, root)
  }

  fun registerRecreate(generator: BaseAlterGenerator, data: AlterData<T>, root: Operation): Operation? {
    return registerDropCreate(generator, data, root)
  }

  fun registerThis(generator: BaseAlterGenerator, data: AlterData<T>, root: Operation): Operation {
    val operation = Operation(data.oldAlterAdapter)

    // Storing the operation under the source element makes it reachable through
    // generator.prepared.
    generator.prepared[data.element] = operation

    operation.parent = root

    if (data.isAnyRename()) {
      // A rename provides both the old name, with no target, and the new name on the target, as
      // two separate effects.
      operation.provides(EffectType.RenamedFrom(
                 data.element.renamed(null, data.fromNameOpt()
                 )
               ),
               EffectType.RenamedTo(
                 data.element.renamed(data.to, data.toNameOpt()
                 )
               )
      )

      if (data.toNameOpt() == null) {
        // renaming is happened, check if we have broken no-name case
        // and add matcher for more precise strategy of search
        val family = (data.element as BasicMixinElement).parentFamily as? NamingFamily<*>
        if (family != null) {
          // If the parent naming family already holds an element under the target's name, the
          // operation also requires a RenamedFrom effect matching this element renamed to the
          // target.
          val element = family[(data.to as DasNamed).name]
          if (element != null) {
            operation.requires(EffectType.RenamedFrom.matches(
                       data.element.renamed(data.to, null
                       )
                     )
            )
          }
        }
      }
    }

    // The operation waits on the effects of the source's children no longer existing and the
    // target's children being modified.
    operation.requires(EffectType.Unexistent.children(data.element))
    operation.requires(EffectType.Modified.children(data.to))
    if (data.toNameOpt() == null) {
      // provider to be matched by unnamed matcher in case of finding corresponding matcher for name failed
      operation.provides(EffectType.Modified(data.to))
      // ModifiedFrom is added only when source and target are not equal.
      if (data.to != data.element) {
        operation.provides(EffectType.ModifiedFrom(data.element))
      }
    }

    return operation
  }

  fun registerDropCreate(generator: BaseAlterGenerator, data: AlterData<T>, root: Operation): Operation? {
    // The drop is registered even when no create operation results, in which case null is
    // returned.
    generator.makeDropOperation(data.element, root)
    var operation = generator.makeCreateOperation(data.to, root)
    if (operation != null) {
      // The create requires the effect that the dropped element no longer exists.
      operation.requires(EffectType.Unexistent.matches(data.element))
      // reuse the create operations prepared for the target counterparts of the dropped children
      for (e in DasUtil.dasTraverser().withRoot(data.element).filter(BasicElement::class.java)) {
        // Each descendant of the dropped element, except the element itself, is mapped through its
        // delta to a target. The create operation already prepared for that target is then
        // recorded under the source descendant. A descendant with no delta, no target or no
        // prepared operation stays unmapped.
        if (e != data.element) {
          val delta = generator.context.bySource[e]
          val targetElement = delta?.targetElement
          if (targetElement != null) {
            val op = generator.creator.prepared[targetElement]
            if (op != null) {
              generator.prepared[e] = op
            }
          }
        }
      }
    }
    return operation
  }

  override fun produceAlter(data: AlterData<T>) {
    produceFlags(data)
  }

  private fun produceFlags(data: AlterData<T>) {
    // A single set for each produceAlter call makes every flag produce at most once, across both
    // the ordered pass and the general pass.
    val produced = HashSet<BasicMetaId>()
    produceFlags(data, produced)
  }

  private fun produceFlags(data: AlterData<T>, produced: MutableSet<BasicMetaId>) {
    produceOrderedFlags(data, produced)
    for (f in data.flags.all()) {
      produceFlagIfSet(data, f, produced)
    }
  }

  /**
   * Overrides call produceFlagIfSet here for flags whose output order matters. The shared set then
   * makes the later pass over all flags skip those flags.
   */
  fun produceOrderedFlags(data: AlterData<T>, produced: MutableSet<BasicMetaId>) {
    // no flags need a fixed order by default
  }

  fun produceFlagIfSet(data: AlterData<T>, id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    if (produced.contains(id)) return

    val f = data.flags.flag(id)
    if (f != null) {
      produceFlagIfSet(data, f, produced)
    }
  }

  private fun produceFlagIfSet(data: AlterData<T>, f: Flag, produced: MutableSet<BasicMetaId>) {
    // A flag whose value is false, or one already produced, emits nothing.
    if (!f.v || produced.contains(f.id)) {
      return
    }

    produceFlag(data, f.id, produced)

    // The id is marked only after produceFlag returns. Because the helper receives the same set,
    // it can also mark related ids.
    produced.add(f.id)
  }

  fun produceFlag(data: AlterData<T>, id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    data.context.helper.produceAlterFlag(data, id, produced)
  }

  override fun canAlter(data: AlterData<T>, prop: BasicMetaId) = data.context.helper.canAlter(this, data, prop)

  /**
   * Asks canAlter about each non-abstract entry of allProperties and combines the answers with
   * orSupported. Each entry is cast to BasicMetaProperty.
   */
  override fun canAlterAnything(data: AlterData<T>) =
    orSupported(data.metaObject.allProperties
                  .asSequence()
                  .filter { !(it as BasicMetaProperty<*, *>).isAbstract }
                  .map { canAlter(data, (it as BasicMetaProperty<*, *>).id) }
                  .asIterable())

  override fun canProduceAlter(data: AlterData<T>): Boolean = true
}

fun <T : BasicElement, TG : BasicElement> checkAlterReference(data: AlterData<T>,
                                                              ref: BasicMetaReference<T, TG>,
                                                              emptyTargetNoop: Boolean = false): Boolean {
  // Builds reference info for the old element and for the target from the same meta reference.
  return checkAlterReferenceImpl(data.context, BasicReferenceInfo.create(data.element, ref), BasicReferenceInfo.create(data.to, ref), emptyTargetNoop)
}

internal fun <T : BasicElement, TG : BasicElement> checkAlterReferenceList(data: AlterData<T>,
                                                                          ref: BasicMetaReferenceList<T, TG>,
                                                                          emptyTargetNoop: Boolean = false): Boolean {
  // Both lists are built from the same meta reference list and compared position by position.
  val list = BasicReferenceInfo.create(data.element, ref)
  val list1 = BasicReferenceInfo.create(data.to, ref)
  return checkAlterReferenceList(data, ref, list, list1, emptyTargetNoop)
}

fun <T : BasicElement, TG : BasicElement> checkAlterReferenceList(data: AlterData<T>,
                                                                  ref: BasicMetaReferenceList<T, TG>,
                                                                  refs1: List<BasicReferenceInfo<TG>?>,
                                                                  refs2: List<BasicReferenceInfo<TG>?>,
                                                                  emptyTargetNoop: Boolean = false): Boolean {
  // Lists of different sizes count as changed. With equal sizes, the lists count as changed only
  // if some pair at the same index differs. For example, [a, b] to [a, c] is a change unless the
  // context treats b as altered to c.
  if (refs1.size == refs2.size) {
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
  // A change is reported only when both the meta reference and the fallback getter report one. If
  // either sees no change, the result is false.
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
  // With emptyTargetNoop set, a missing new reference info means no change.
  if (emptyTargetNoop && info2 == null) return false

  if (info1 != null && info2 != null) {
    val ref1 = info1.reference
    val ref2 = info2.reference
    val t1 = info1.target
    val t2 = info2.target

    // A portable reference that resolves only on the old side is re-resolved from the old info
    // using the new reference. If a target is found, the answer is just whether it differs from
    // the old target.
    if (t1 != null && t2 == null && ref2.isPortable) {
      val target = info1.with(ref2).target
      if (target != null) return t1 != target
    }
    // This is the mirror case: the new info is re-resolved with the old portable reference, and
    // the result is compared to the new target.
    if (t2 != null && t1 == null && ref1.isPortable) {
      val target = info2.with(ref1).target
      if (target != null) return target != t2
    }

    if (t1 != null && t2 != null) {
      // Targets linked by isAlteredTo count as the same. The main targets are checked first, then
      // every pair across both sides' target lists, and only when no pair is linked is it a
      // change.
      if (context.isAlteredTo(t1, t2)) return false

      for (mt1 in info1.targets) {
        for (mt2 in info2.targets) {
          if (context.isAlteredTo(mt1, mt2)) {
            return false
          }
        }
      }
      return true
    }
    // When at least one target stayed unresolved, equivalence of the two infos decides.
    return !info1.isEquivalent(info2)
  }

  // With one or both infos missing, the result is a change unless both are the same instance. So
  // two nulls give false, and a single null gives true.
  return info1 !== info2
}
