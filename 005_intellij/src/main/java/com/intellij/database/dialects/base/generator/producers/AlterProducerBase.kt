/*
 * Compares a source element with its target through the element's metadata and records one boolean
 * flag per changed property, reference or reference list. Flags are filled in from the
 * constructor: computeFlags sets the temporary-name flag, then adds a default for each eligible
 * property that has no flag yet. register either hands the element to drop-and-create when the
 * recreate flag is set, returns nothing when no flag is set, or builds an Operation that carries
 * rename and modification effects. produce passes control to the context helper, which calls back
 * into produceAlter; that emits name and comment first, then every other set flag, and a shared
 * produced set keeps each flag to one emission.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.children
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.orSupported
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.renamed
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.model.DasNamed
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.model.meta.BasicMetaReference
import com.intellij.database.model.meta.BasicMetaReferenceId
import com.intellij.database.model.meta.BasicMetaReferenceList
import com.intellij.database.model.meta.BasicMetaReferenceListId
import com.intellij.database.model.properties.BasicReferenceInfo
import com.intellij.database.script.generator.DelegateScriptingOptions
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.script.generator.IGNORE_OWNER
import com.intellij.database.script.generator.SKIP_COMMENTS
import com.intellij.database.script.generator.USE_COMPACT_DEFINITION
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.types.DasType
import com.intellij.database.util.DasUtil
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil

import java.util.HashSet
import java.util.Objects

/**
 * element is the source side of the alteration and to is its target; every comparison below reads
 * the same meta field from both.
 */
open class AlterProducerBase<T : BasicElement>(context: ScriptingContext, elements: ElementAlteration<out T>) : ElementProducer<T>(context, BaseAlterGenerator.ALTER, elements.sourceElement), AlterProducer<T> {
  /**
   * Passed to context.helper.canAlter for properties that have no dedicated capability check here.
   */
  protected val adapter = ToAlterCapableAdapter(this)
  /**
   * The back-reference to this producer is set as soon as data is built, before computeFlags reads
   * it.
   */
  override val data = AlterData(context, elements.sourceElement, elements.targetElement).also { it.oldAlterAdapter = this }
  /**
   * options and tmpName delegate to data, so assigning them here changes data.
   */
  override var options: ScriptingOptions by data::options
  /**
   * The Boolean gives the direction that shortText prints: true shows as "->", false as "<-".
   */
  var tmpName: Pair<String, Boolean>? by data::tmpName
  val flags: Flags get() = data.flags
  val to: T = elements.targetElement
  val metaObject: BasicMetaObject<T> get() = data.metaObject

  init {
    // computeFlags is open and called from init, so an override runs before the subclass's own
    // property initializers.
    computeFlags()
  }

  protected open fun computeFlags() {
    // The flag is true whenever a temporary name pair is present.
    flags.add(TMP_NAME_FLAG_ID, tmpName != null)
    this.computeDefaultFlags()
  }
  private fun computeDefaultFlags() {
    for (property in metaObject.allProperties) {
      // Properties that already have a flag, such as ones set by an overriding computeFlags before
      // this call, keep it.
      if (!property.isInternal && !property.isAbstract && flags.flag(property.id) == null) {
        // A null result means the field kind is not compared, so no flag is added at all, which
        // differs from adding false.
        flags.add(property.id, computeAlterField(property) ?: continue)
      }
    }
  }

  /**
   * Reference lists are tested first, then single references, then plain properties; any other
   * field kind yields null.
   */
  protected open fun computeAlterField(f: BasicMetaField<T>): Boolean? = 
    if (f is BasicMetaReferenceList<T, *>) computeAlterReferenceList(f)
    else if (f is BasicMetaReference<T, *>) computeAlterReference(f)
    else if (f is BasicMetaProperty<T, *>) computeAlterProperty(f)
    else null

  protected open fun computeAlterProperty(prop: BasicMetaProperty<T, *>): Boolean? {
    return when (prop.id) {
      // The name is compared through the rename check, and its quoted, scripted and surrogate
      // variants get no flag of their own.
      BasicModNamedElement.NAME -> checkRename()
      BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE -> null
      else -> checkAlterProperty(prop)
    }
  }

  private fun computeAlterReferenceList(refList: BasicMetaReferenceList<T, *>): Boolean {
    return checkAlterReferenceList(refList, false)
  }

  private fun computeAlterReference(ref: BasicMetaReference<T, *>): Boolean {
    return checkAlterReference(ref, false)
  }

  protected fun computeFlag(id: BasicMetaPropertyId<*>) {
    // Nothing is added when this meta object has no such property.
    flags.add(id, checkAlterProperty(id) ?: return)
  }

  private fun checkAlterProperty(id: BasicMetaPropertyId<*>): Boolean? {
    val prop = metaObject.getObjectProperty(id) ?: return null
    return checkAlterProperty(prop)
  }

  private fun checkAlterProperty(prop: BasicMetaProperty<T, *>): Boolean {
    return checkAlterValue(prop.get(element), prop.get(to))
  }

  /**
   * Returns true when the values differ; the branch is chosen by v1's runtime type, so a null v1
   * always falls through to deepEquals.
   */
  protected fun <V> checkAlterValue(v1: V, v2: V): Boolean = when (v1) {
    is DasType -> {
      // Data types are compared after converting both sides, with the context passed to areEqual.
      !areEqual((v1 as DasType).toDataType(), (v2 as DasType?)?.toDataType(), context)
    }
    is SequenceIdentity -> {
      // Identities that differ only in next count as unchanged unless
      // CONSIDER_CURRENT_SEQUENCE_VALUE is set; for example next 10 against 20 is a change only
      // with that option and only when the target's next is non-null.
      !SequenceIdentity.equalsIgnoreNext(v1, v2 as SequenceIdentity?) || options[CONSIDER_CURRENT_SEQUENCE_VALUE] && v2?.next != null && v1.next != v2?.next
    }
    else -> {
      // deepEquals compares arrays by content, so two equal arrays that are distinct objects are
      // not a change.
      !Objects.deepEquals(v1, v2)
    }
  }

  /**
   * With emptyTargetNoop, a reference missing on the target side counts as unchanged.
   */
  protected fun computeFlag(refId: BasicMetaReferenceId<*>, emptyTargetNoop: Boolean = false) {
    flags.add(refId, checkAlterReference(refId, emptyTargetNoop) ?: return)
  }
  /**
   * The getter lets a caller compare reference info that is not a declared meta reference.
   */
  protected inline fun <TG : BasicElement, TG2: TG> computeFlag(refId: BasicMetaReferenceId<TG>, getter: (T) -> BasicReferenceInfo<TG2>, emptyTargetNoop: Boolean = false) {
    flags.add(refId, checkAlterReferenceImpl(getter(element), getter(to), emptyTargetNoop))
  }
  protected inline fun <TG : BasicElement, TG2: TG> computeFlagWithFallback(refId: BasicMetaReferenceId<TG>, fallback: (T) -> BasicReferenceInfo<TG2>, emptyTargetNoop: Boolean = false) {
    // The fallback decides whenever the declared reference is changed or not in the meta object
    // (null); only a definite false skips it.
    flags.add(refId, if (checkAlterReference(refId, emptyTargetNoop) != false) {
      checkAlterReferenceImpl(fallback(element), fallback(to), emptyTargetNoop)
    }
    else false)
  }

  fun <TG : BasicElement> checkAlterReference(refId: BasicMetaReferenceId<TG>, emptyTargetNoop: Boolean = false): Boolean? {
    val ref = metaObject.getReference(refId) ?: return null
    return checkAlterReference(ref, emptyTargetNoop)
  }

  fun <TG : BasicElement> checkAlterReference(ref: BasicMetaReference<T, TG>, emptyTargetNoop: Boolean = false): Boolean {
    return checkAlterReferenceImpl(BasicReferenceInfo.create(element, ref), BasicReferenceInfo.create(to, ref), emptyTargetNoop)
  }

  fun <TG : BasicElement> checkAlterReferenceList(refId: BasicMetaReferenceListId<TG>, emptyTargetNoop: Boolean = false): Boolean? {
    val ref = metaObject.getReference(refId) ?: return null
    return checkAlterReferenceList(ref, emptyTargetNoop)
  }

  private fun <TG : BasicElement> checkAlterReferenceList(ref: BasicMetaReferenceList<T, TG>, emptyTargetNoop: Boolean = false): Boolean {
    val refs1 = BasicReferenceInfo.create(element, ref)
    val refs2 = BasicReferenceInfo.create(to, ref)
    return checkAlterReferenceList(ref, refs1, refs2, emptyTargetNoop)
  }

  open fun <TG : BasicElement> checkAlterReferenceList(ref: BasicMetaReferenceList<T, TG>,
                                                       refs1: List<BasicReferenceInfo<TG>>,
                                                       refs2: List<BasicReferenceInfo<TG>>,
                                                       emptyTargetNoop: Boolean = false): Boolean {
    // Lists are compared position by position, so [a, b] against [b, a] counts as changed unless
    // the items at each position match through isAlteredTo.
    if (refs1.size != refs2.size || refs1.withIndex().any { (i, it) -> checkAlterReferenceListItem(ref, it, refs2[i], emptyTargetNoop) }) return true
    return false
  }

  open fun <TG : BasicElement> checkAlterReferenceListItem(ref: BasicMetaReferenceList<T, TG>,
                                                           ref1: BasicReferenceInfo<TG>?,
                                                           ref2: BasicReferenceInfo<TG>?,
                                                           emptyTargetNoop: Boolean = false) = 
    checkAlterReferenceImpl(ref1, ref2, emptyTargetNoop)

  inline fun <TG : BasicElement> checkAlterReference(getter: (T) -> BasicReferenceInfo<TG>, emptyTargetNoop: Boolean = false): Boolean {
    return checkAlterReferenceImpl(getter(element), getter(to), emptyTargetNoop)
  }
  /**
   * Unlike computeFlagWithFallback, both the declared reference and the fallback must report a
   * change to return true.
   */
  inline fun <TG : BasicElement, TG2: TG> checkAlterReferenceWithFallback(ref: BasicMetaReference<T, TG>, fallback: (T) -> BasicReferenceInfo<TG2>, emptyTargetNoop: Boolean = false): Boolean {
    if (checkAlterReference(ref, emptyTargetNoop)) {
      if (checkAlterReferenceImpl(fallback(element), fallback(to), emptyTargetNoop)) {
        return true
      }
    }
    return false
  }

  /**
   * Resolves both sides where it can and returns true when the references point at different
   * things.
   */
  fun <TG : BasicElement> checkAlterReferenceImpl(info1: BasicReferenceInfo<out TG>?, info2: BasicReferenceInfo<out TG>?, emptyTargetNoop: Boolean): Boolean {
    // A missing target reference is not a change when the caller asks for that.
    if (emptyTargetNoop && info2 == null) return false
    if (info1 != null && info2 != null) {
      val ref1 = info1.reference
      val ref2 = info2.reference
      val t1 = info1.target
      val t2 = info2.target
      // When only the target side is unresolved but its reference is portable, it is resolved
      // again from the source side's context and compared with t1; if that also fails, the
      // equivalence test below decides.
      if (t1 != null && t2 == null && ref2.isPortable) {
        val t2prim = info1.with(ref2).target
        if (t2prim != null) return t1 != t2prim
      }
      else if (t2 != null && t1 == null && ref1.isPortable) {
        val t1prim = info2.with(ref1).target
        if (t1prim != null) return t1prim != t2
      }
      else if (t1 != null && t2 != null) {
        // Both resolved: unchanged if t1 becomes t2, or if any candidate target on one side
        // becomes any candidate on the other; otherwise changed.
        if (this.isAlteredTo(t1, t2)) return false
        for (mt1 in info1.targets) {
          for (mt2 in info2.targets) {
            if (this.isAlteredTo(mt1, mt2)) return false
          }
        }
        return true
      }
      // Reached when resolution did not settle the question.
      return !info1.isEquivalent(info2)
    }
    // Reached when at least one side is null: both null is no change, one null is a change.
    return info1 !== info2
  }

  protected fun computeFlagNotNull(id: BasicMetaPropertyId<*>) {
    val prop = metaObject.getObjectProperty(id) ?: return
    val toValue = prop.get(to)
    // Clearing a value to null is never flagged; only a new non-null value that differs sets the
    // flag.
    flags.add(id, toValue != null && !Objects.deepEquals(prop.get(element), toValue))
  }

  protected fun computePasswordFlag(id: BasicMetaPropertyId<OneTimeString>) {
    val prop = metaObject.getObjectProperty(id) ?: return
    val toVal = prop.get(to)
    val fromVal = prop.get(element)
    // With no source value, the flag is set only if the target's string form is non-empty;
    // otherwise a non-null target that differs sets it, and clearing to null does not.
    flags.add(id, if (fromVal == null) StringUtil.isNotEmpty(toVal?.toString(false)) else toVal != null && fromVal != toVal)
  }

  open fun forceCompactSource() = false

  override fun isEmpty(): Boolean = data.isEmpty()

  val isRename: Boolean get() = data.isRename()

  val isAnyRename: Boolean get() = data.isAnyRename()

  /**
   * True when at least one set flag is not excluded by ignore.
   */
  inline fun hasAnythingExcept(ignore: (BasicMetaId) -> Boolean) = data.flags.all().any { f -> !ignore(f.id) && f.v }

  /**
   * Visits every flag, including ones whose value is false.
   */
  fun <T> foldFlags(f: T, acc: (T, Flag) -> T): T {
    var f = f
    for (flag in data.flags.all()) {
      f = acc(f, flag)
    }
    return f
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    // The recreate flag wins over everything; otherwise an element with no set flag registers
    // nothing.
    return if (flags[RECREATE_FLAG_ID]) registerRecreate(generator, root) else if (isEmpty()) null else registerThis(generator, root)
  }

  open fun postRegister(generator: BaseAlterGenerator, root: Operation) {}

  protected open fun registerRecreate(generator: BaseAlterGenerator, root: Operation): Operation? {
    return registerDropCreate(generator, root)
  }

  protected fun registerThis(generator: BaseAlterGenerator, root: Operation): Operation {
    val this_ = Operation(this)
    // Keyed by the source element so other producers can find this operation.
    generator.prepared[element] = this_
    this_.parent = root
    // A rename offers both the old-name and new-name effects for dependants to order against.
    if (isAnyRename) {
      this_.provides(EffectType.RenamedFrom(element.renamed(null, fromNameOpt())),
                     EffectType.RenamedTo(element.renamed(to, toNameOpt())))
      if (toNameOpt() == null) {
        val family = (element as BasicMixinElement).parentFamily as? NamingFamily
        // a sibling already carries the target name
        if (family != null && family[(to as DasNamed).name] != null) {
          // Orders this rename after a matching RenamedFrom effect, so the sibling holding the
          // target name is moved away first.
          this_.requires(EffectType.RenamedFrom.matches(element.renamed(to, null)))
        }
      }
    }
    // Runs only after the source's removed children are gone and the target's children are
    // modified.
    this_.requires(EffectType.Unexistent.children(element))
    this_.requires(EffectType.Modified.children(to))
    // Modification effects are offered only when toNameOpt is null.
    if (toNameOpt() == null) {
      this_.provides(EffectType.Modified(to))
      // ModifiedFrom is added only when source and target are different objects.
      if (to != element) this_.provides(EffectType.ModifiedFrom(element))
    }
    return this_
  }

  /**
   * Returns the clause text or null, so callers can drop it from the statement.
   */
  fun ifExists(): String? = if (context.options[IF_EXISTS]) "if exists" else null

  protected open fun checkRename() = checkRename(element, to)

  private fun checkRename(o1: BasicElement, o2: BasicElement): Boolean = checkRenameImpl(o1, o2, options)

  /**
   * Final, so subclasses change output through produceAlter and produceFlag instead.
   */
  final override fun produce() {
    context.helper.produceAlter(this)
  }

  open fun produceAlter() = produceFlags(HashSet())

  /**
   * Ordered flags are emitted first; the loop then skips any id they already marked in produced.
   */
  private fun produceFlags(produced: MutableSet<BasicMetaId>) {
    produceOrderedFlags(produced)
    for (flag in flags.all()) {
      produceFlagIfSet(flag, produced)
    }
  }

  /**
   * Name comes before comment; overrides can put more ids here.
   */
  protected open fun produceOrderedFlags(produced: MutableSet<BasicMetaId>) {
    produceFlagIfSet(BasicModNamedElement.NAME, produced)
    produceFlagIfSet(BasicModNamedElement.COMMENT, produced)
  }

  fun produceFlagIfSet(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    if (produced.contains(id)) return
    // An id with no flag is ignored.
    val flag = flags.flag(id) ?: return
    produceFlagIfSet(flag, produced)
  }

  private fun produceFlagIfSet(f: Flag, produced: MutableSet<BasicMetaId>) {
    if (f.v && !produced.contains(f.id)) {
      // produceFlag may mark other ids itself, so the id is added only afterwards.
      produceFlag(f.id, produced)
      produced.add(f.id)
    }
  }

  open fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      // NAME and the temporary-name flag share one rename, and both are marked so the second does
      // not rename again.
      BasicModNamedElement.NAME, TMP_NAME_FLAG_ID -> {
        produceRenameIfSupported()
        produced.add(BasicModNamedElement.NAME)
        produced.add(TMP_NAME_FLAG_ID)
      }
      BasicModNamedElement.COMMENT -> produceAlterCommentIfSupported()
      else -> context.helper.produceAlterFlag(this, id, produced)
    }
  }

  open fun produceAlterCommentIfSupported() {
    // The capability is looked up for the task's version.
    if (canAlter(BasicModNamedElement.COMMENT)[task.version]) {
      produceAlterComment()
    }
    else {
      alterCommentUnsupported()
    }
  }

  open fun produceRenameIfSupported() {
    if (canAlter(BasicModNamedElement.NAME)[task.version]) {
      produceRename()
    }
    else {
      renameUnsupported()
    }
  }

  /**
   * By default both operations emit an error through newCoding; dialects override
   * produceAlterComment or produceRename to emit real statements.
   */
  open fun produceAlterComment() = alterCommentUnsupported()
  protected fun alterCommentUnsupported() { newCoding { error("comment on ${element.kind} not supported") } }
  open fun produceRename() = renameUnsupported()
  private fun renameUnsupported() { newCoding { error("${element.kind.code()} does not support rename") } }

  fun fqFromName(): String = data.fqFromName()
  fun fqToName(): String = data.fqToName()

  fun fromNameScr(): String? = data.fromNameScr()
  fun toNameScr(): String? = data.toNameScr()
  fun fromName(): String = data.fromName()
  fun toName(): String = data.toName()
  private fun fromNameOpt(): String? = data.fromNameOpt()
  private fun toNameOpt(): String? = data.toNameOpt()

  override fun shortText(): String {
    val p = super.shortText()
    // For example a tmpName of ("t1", true) turns text p into "p(->t1)".
    if (tmpName == null) return p
    val d = if (tmpName!!.second) "->" else "<-"
    return p + "(" + d + tmpName!!.first + ")"
  }

  protected fun registerDropCreate(generator: BaseAlterGenerator, root: Operation): Operation? {
    // The drop is made before the create, so a null create still leaves the drop in place.
    generator.makeDropOperation(element, root)
    val create = generator.makeCreateOperation(to, root) ?: return null
    // The create runs only after the source element no longer exists.
    create.requires(EffectType.Unexistent.matches(element))
    // Each nested source element is mapped to the create operation prepared for its target, so
    // later lookups by source find the re-created object.
    for (nested in DasUtil.dasTraverser().withRoot(element).filter(BasicElement::class.java)) {
      if (nested != element) {
        val delta = generator.context.bySource[nested] ?: continue
        val target = delta.targetElement ?: continue
        val op = generator.creator.prepared[target] ?: continue
        generator.prepared[nested] = op
      }
    }
    return create
  }

  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    return when (prop) {
      // Name, comment and position have dedicated checks; all other ids go to the helper through
      // the adapter.
      BasicModNamedElement.NAME -> canRename()
      BasicModNamedElement.COMMENT -> canAlterComment()
      BasicModArrangedElement.POSITION -> canAlterOrder()
      else -> context.helper.canAlter(adapter, data, prop)
    }
  }

  protected open fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  /**
   * Comments cannot be altered when the meta object marks the comment property abstract.
   */
  protected open fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = if (metaObject.isAbstract(BasicModNamedElement.COMMENT)) UNSUPPORTED else SUPPORTED
  protected open fun canAlterOrder(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlterAnything(): ScriptingCapabilities.VersionedCapability<Boolean> {
    // The capabilities of all non-abstract properties are merged with orSupported.
    return orSupported(metaObject.allProperties.asSequence()
      .filter { !it.isAbstract }
      .map { canAlter(it.id) }
      .asIterable())
  }

  /**
   * No version boundaries are reported by default.
   */
  override fun edgeVersions(): List<Version> = emptyList()

  override fun canProduce(): Boolean = true

  fun produceCreateOrReplace(withComment: Boolean) {
    val producer = context.helper.createProducer(context, to)
    // Compact definition is requested only when the create producer says create-or-replace needs
    // it.
    val requireCompact = producer is CreateSourceAware && producer.createOrReplaceRequiresCompact()
    // The wrapper is layered over the producer's own options, so only these keys are overridden.
    producer.options = DelegateScriptingOptions(producer.options).also {
      it[CREATE_OR_REPLACE] = true
      it[SKIP_COMMENTS] = !withComment
      it[IGNORE_OWNER] = true
      it[USE_COMPACT_DEFINITION] = requireCompact
    }
    producer.produce()
  }

  protected fun produceCreate(e: BasicElement) {
    val producer = context.helper.createProducer(context, e)
    producer.options = DelegateScriptingOptions(producer.options).also {
      // Forces a plain create even if the inherited options ask for create-or-replace.
      it[CREATE_OR_REPLACE] = false
    }
    producer.produce()
  }

  protected fun produceDrop() {
    dropProducer(element).produce()
  }

  protected fun dropProducer(e: BasicElement): DropProducer<*> {
    val producer = context.helper.createDropProducer(context, e)
    // This replaces the options of the returned drop producer.
    producer.data.options = DelegateScriptingOptions(producer.data.options).also {
      it[IF_EXISTS] = false
    }
    return producer
  }

  /**
   * Prepares alterations for children of both the source and the target, skipping children the
   * filter rejects or that have no delta.
   */
  protected fun registerChildren(generator: BaseAlterGenerator, r: Operation, filter: (BasicElement) -> Boolean = { true }) {
    for (child in (element as BasicMixinElement).children) {
      if (!filter(child)) {
        continue
      }
      val delta = context.bySource[child] ?: continue
      generator.prepareElement(delta, r)
    }
    for (child in (to as BasicMixinElement).children) {
      if (!filter(child)) {
        continue
      }
      val delta = context.byTarget[child] ?: continue
      generator.prepareElement(delta, r)
    }
  }
}
