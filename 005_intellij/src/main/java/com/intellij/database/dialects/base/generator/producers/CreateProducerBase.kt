/*
 * Builds the CREATE operation for one model element and produces its script text. register adds an
 * Operation to the generator's prepared map; that operation needs the element's parents and
 * predecessors to exist and provides the element, under tmpName when one is set. Capability
 * queries read the element's meta object, and subclasses refine them by overriding the protected
 * hooks. tmpName and options live in the shared CreateData, not in the producer. Where a subclass
 * does not override produceCreate or produceComment, the base versions emit an error through
 * newCoding.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.parents
import com.intellij.database.dialects.base.generator.processOperationsNoDeps
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.renamed
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.SKIP_COMMENTS
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.util.Version

/** Base producer of CREATE operations for an element */
open class CreateProducerBase<T : BasicElement>(context: ScriptingContext, element: T) :
  ElementProducer<T>(context, BaseCreateGenerator.CREATE, element), CreateProducer<T> {

  /**
   * The back reference lets CreateData reach this producer. Both tmpName and options are delegated
   * to this object, so setting either one through the producer changes the data.
   */
  final override val data: CreateData<T> = CreateData(context, element).apply { oldCreateAdapter = this@CreateProducerBase }

  val metaObject: BasicMetaObject<T>
    get() = data.metaObject

  var tmpName: String? by data::tmpName

  override var options: ScriptingOptions by data::options

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    return registerThis(generator, root)
  }

  /** Registers the operation creating this element: it needs its parents and predecessors and provides the element */
  protected fun registerThis(generator: BaseCreateGenerator, root: Operation): Operation {
    // Storing the operation in generator.prepared under the element keeps it findable by element.
    // The element it provides is renamed to tmpName, so when tmpName is set, dependents match that
    // name.
    return Operation(this).apply {
      parent = root
      generator.prepared[element] = this
      requires(EffectType.Existent.parents(element))
      requires(EffectType.Existent.matches(element.predecessors))
      provides(EffectType.Existent(element.renamed(null, tmpName)))
    }
  }

  override fun canCreate(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun isConditional(id: BasicMetaId): Boolean = false

  /**
   * The !! throws if the meta object has no such property, so only ids that the element's meta
   * object defines are valid here.
   */
  protected fun <V> objectProperty(id: BasicMetaPropertyId<V>): BasicMetaProperty<T, V> =
    metaObject.getObjectProperty(id)!!

  /**
   * COMMENT and POSITION go to overridable hooks. Any other id is supported only if the meta
   * object has a field for it that is neither internal nor abstract. An unknown id gives
   * UNSUPPORTED.
   */
  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    return when (prop) {
      BasicModNamedElement.COMMENT -> canComment()
      BasicModArrangedElement.POSITION -> canCreateOrdered()
      else -> metaObject.getField(prop).run {
        if (this == null || isInternal || isAbstract) UNSUPPORTED else SUPPORTED
      }
    }
  }

  /**
   * Subclasses whose syntax allows a position in CREATE override this.
   */
  protected open fun canCreateOrdered(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  protected open fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> =
    if (metaObject.isAbstract(BasicModNamedElement.COMMENT)) UNSUPPORTED else SUPPORTED

  /**
   * By default, an element that can be created at all can also be created as its own statement.
   */
  override fun canCreateAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = canCreate()

  override fun createVersion(): Int = 0

  override fun edgeVersions(): List<Version> = emptyList()

  override fun supportedValues(prop: BasicMetaPropertyId<out Enum<*>>): List<Enum<*>>? = null

  fun name(): String = data.name()

  open fun nameScr(force: Boolean = true): String? = data.nameScr(force)

  open fun fqName(): String = data.fqName()

  override fun shortText(): String {
    // With tmpName "t_tmp", this returns the base text followed by " (t_tmp)".
    return tmpName?.let { super.shortText() + " (" + it + ")" } ?: super.shortText()
  }

  final override fun produce() {
    // Since produce is final, subclasses change the output by overriding produceCreate and the
    // other hooks, not produce.
    context.helper.produceCreate(this)
  }

  fun produceComments() {
    // exists is false because the element is being created. The recursion reaches only nested
    // producers that extend CreateProducerBase and skips the rest.
    if (options[SKIP_COMMENTS]) return
    if (element.comment != null) {
      produceCommentIfSupported(false, element.comment)
    }
    processOperationsNoDeps(context, nestedOperations) {
      (it.producer as? CreateProducerBase<*>)?.produceComments()
    }
  }

  open fun produceCreate() {
    newCoding {
      error("we don't know how to generate ${element.kind.code()} ${element.realName ?: "<with-no-name>"} (class ${element.javaClass.simpleName}) :(")
    }
  }

  override fun produceCommentIfSupported(exists: Boolean, comment: String?) {
    // The capability is evaluated at the task's target version, so the same producer may take
    // either branch depending on that version.
    if (canCreateWith(BasicModNamedElement.COMMENT)[task.version]) {
      produceComment(exists, comment)
    }
    else {
      produceCommentUnsupported(comment)
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    // The base treats comments as unsupported even when canComment says SUPPORTED. A subclass must
    // override this to emit real comment syntax.
    produceCommentUnsupported(comment)
  }

  private fun produceCommentUnsupported(comment: String?) {
    newCoding {
      error("comment on ${element.kind} ${fqName()} not supported: $comment")
    }
  }

  /** Produces a nested operation followed by a comma on the same line */
  protected fun ScriptingContext.NewCodingAdapter.produceChild(op: Operation) {
    op.producer.produce()
    // Suppressing the newline puts the comma at the end of the child's last line, and the line
    // break comes after it.
    noNewLine()
    this - ","
    newLine()
  }

  override fun revisedSource(): CompositeText? = null
}
