/*
 * Builds enable and disable script operations for the elements of a single-model scripting task.
 * prepareScenario walks those elements. Tables, materialized views and views fan out to their
 * child objects of listed kinds. Indexes, keys, foreign keys, checks, triggers and other
 * toggleable elements each become one operation, but only if the scripting options allow it. Each
 * operation is parented to the scenario root, declares an Enabled or Disabled effect, and carries
 * a producer delegate that later calls a generate method to emit the ALTER text. Whether to enable
 * or disable is decided first by the task category and then by the element's own disabled flag.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.ObjectKind.CHECK
import com.intellij.database.model.ObjectKind.FOREIGN_KEY
import com.intellij.database.model.ObjectKind.INDEX
import com.intellij.database.model.ObjectKind.KEY
import com.intellij.database.model.ObjectKind.RULE
import com.intellij.database.model.ObjectKind.TRIGGER
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicMatView
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicToggleable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicView
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptingAlterTask
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.CONSIDER_CHECKS
import com.intellij.database.script.generator.CONSIDER_FOREIGN_KEYS
import com.intellij.database.script.generator.CONSIDER_INDICES
import com.intellij.database.script.generator.CONSIDER_KEYS
import com.intellij.database.script.generator.CONSIDER_RULES
import com.intellij.database.script.generator.CONSIDER_TRIGGERS
import com.intellij.database.script.generator.DISABLE_DISABLED
import com.intellij.database.script.generator.ScriptingSingleModelTask
import org.jetbrains.annotations.TestOnly

open class BaseEnableDisableGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  /**
   * Pairs the SQL keyword with the operation type and effect type used when a node is built;
   * toString returns the keyword itself.
   */
  enum class Act(val actionWord: String, val operationType: OperationType, val effectType: EffectType) {
    ENABLE("enable", OperationType("enable"), EffectType.Enabled),
    DISABLE("disable", OperationType("disable"), EffectType.Disabled);

    override fun toString(): String = actionWord
  }

  /**
   * The task category wins over element state: in a DISABLE_CONSTRAINTS task even an enabled
   * element yields DISABLE. In other categories a BasicToggleable with isDisabled true yields
   * DISABLE, and everything else defaults to ENABLE. It is called both when building a node and
   * again in the generate methods, so the two agree only while the category and isDisabled stay
   * unchanged.
   */
  protected fun actFor(element: BasicElement): Act {
    return when {
      context.task.category === ScriptCategory.ENABLE_CONSTRAINTS -> Act.ENABLE
      context.task.category === ScriptCategory.DISABLE_CONSTRAINTS -> Act.DISABLE
      element is BasicToggleable -> if (element.isDisabled) Act.DISABLE else Act.ENABLE
      else -> Act.ENABLE
    }
  }

  /**
   * Builds an operation directly under the scenario root, going through the same dispatch as
   * prepareScenario.
   */
  @Suppress("DuplicatedCode")
  @TestOnly
  override fun makeOperation(element: BasicElement): Operation? = makeEnableDisableOperation(element, scenario.root)

  /**
   * Results are dropped here because each built node attaches itself to the root by assigning
   * parent in defaultEnableDisableNode.
   */
  override fun prepareScenario() {
    for (element in elements()) prepareElement(element, scenario.root)
  }

  /**
   * Empty because the prepared operations live under scenario.root rather than in a separate list.
   */
  override fun preparedOperations(): List<Operation> = emptyList()

  /**
   * Any task that is not a ScriptingSingleModelTask yields no elements, so prepareScenario then
   * adds nothing.
   */
  private fun elements(): Collection<BasicElement> = (context.task as? ScriptingSingleModelTask)?.elements ?: emptyList()

  /**
   * Overridable per-element hook; this base version delegates straight to
   * makeEnableDisableOperation and does not read forceRoot.
   */
  @Suppress("WeakerAccess")
  protected open fun prepareElement(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? {
    return makeEnableDisableOperation(element, root)
  }

  /**
   * Containers are tested first and BasicToggleable last, so an element matching an earlier branch
   * never reaches makeEnableDisableAnotherToggleable. Views list no INDEX kind. Unmatched elements
   * yield null and add nothing.
   */
  @Suppress("DuplicatedCode")
  open fun makeEnableDisableOperation(element: BasicElement, root: Operation): Operation? {
    return when {
      element is BasicTable -> makeEnableDisableChildren(element, root,
                                                         INDEX,
                                                         KEY,
                                                         FOREIGN_KEY,
                                                         CHECK,
                                                         RULE,
                                                         TRIGGER)
      element is BasicMatView -> makeEnableDisableChildren(element, root,
                                                           INDEX,
                                                           KEY,
                                                           FOREIGN_KEY,
                                                           CHECK,
                                                           RULE,
                                                           TRIGGER)
      element is BasicView -> makeEnableDisableChildren(element, root,
                                                        KEY,
                                                        FOREIGN_KEY,
                                                        CHECK,
                                                        RULE,
                                                        TRIGGER)
      element is BasicIndex -> makeEnableDisableIndex(element, root)
      element is BasicKey -> makeEnableDisableKey(element, root)
      element is BasicForeignKey -> makeEnableDisableForeignKey(element, root)
      element is BasicCheck -> makeEnableDisableCheck(element, root)
      element is BasicTrigger -> makeEnableDisableTrigger(element, root)
      element is BasicToggleable -> makeEnableDisableAnotherToggleable(element, root)
      else -> null
    }
  }

  /**
   * The state of a child is not considered here:
   * every child is toggled even if it already has the same state as its parent.
   */
  private fun makeEnableDisableChildren(element: BasicElement, root: Operation, vararg kinds: ObjectKind): Operation? {
    // Children go through prepareElement, so subclass overrides apply to them too. A null familyOf
    // result means there are no children of that kind. The method returns null because the
    // children attach themselves to root.
    kinds.forEach { kind ->
      element.familyOf(kind)?.forEach { prepareElement(it, root) }
    }
    return null
  }

  /**
   * The index is skipped only when CONSIDER_INDICES and DISABLE_DISABLED are both off and the task
   * is not a ScriptingAlterTask. For example, an alter task gets an index node whatever the
   * options are.
   */
  protected open fun makeEnableDisableIndex(index: BasicIndex, root: Operation): Operation? {
    return if (!context.options[CONSIDER_INDICES]
        && !context.options[DISABLE_DISABLED]
        && context.task !is ScriptingAlterTask) null
    else makeEnableDisableNode(index, root, ::generateIndex)
  }

  /**
   * Clustering keys are always skipped; other keys need CONSIDER_KEYS or DISABLE_DISABLED.
   */
  protected open fun makeEnableDisableKey(element: BasicKey, root: Operation): Operation? {
    return if ((!context.options[CONSIDER_KEYS] && !context.options[DISABLE_DISABLED])
               || element.isClustering
    ) null
    else makeEnableDisableNode(element, root, ::generateKey)

  }

  /**
   * Follows the same rule as checks and triggers: either the kind-specific consider option or
   * DISABLE_DISABLED is enough to build the node.
   */
  private fun makeEnableDisableForeignKey(element: BasicForeignKey, root: Operation): Operation? {
    return if (!context.options[CONSIDER_FOREIGN_KEYS] && !context.options[DISABLE_DISABLED]) null
    else makeEnableDisableNode(element, root, ::generateForeignKey)

  }

  private fun makeEnableDisableCheck(element: BasicCheck, root: Operation): Operation? {
    return if (!context.options[CONSIDER_CHECKS] && !context.options[DISABLE_DISABLED]) null
    else makeEnableDisableNode(element, root, ::generateCheck)
  }

  protected open fun makeEnableDisableTrigger(element: BasicTrigger, root: Operation): Operation? {
    return if (!context.options[CONSIDER_TRIGGERS] && !context.options[DISABLE_DISABLED]) null
    else makeEnableDisableNode(element, root, ::generateTrigger)
  }

  /**
   * In ENABLE_CONSTRAINTS or DISABLE_CONSTRAINTS tasks the element's kind is mapped to a consider
   * option. A kind with no mapped option passes, and `!= true` treats a null option value as off.
   * In other categories only DISABLE_DISABLED lets the node through.
   */
  protected open fun makeEnableDisableAnotherToggleable(element: BasicToggleable, root: Operation): Operation? {
    when (context.task.category) {
      ScriptCategory.ENABLE_CONSTRAINTS, ScriptCategory.DISABLE_CONSTRAINTS -> {
        val considerationOption = considerationScriptingOptionFor(element)
        if (considerationOption != null && context.options[considerationOption] != true) return null
      }
      else -> if (!context.options[DISABLE_DISABLED]) return null
    }
    return makeEnableDisableNode(element, root, ::generateAnotherToggleable)
  }

  /**
   * The act is fixed now for the operation type and effect, while the delegate runs later inside
   * ElementProducerBase to produce the text.
   */
  protected fun <T : BasicElement> makeEnableDisableNode(element: T,
                                                         root: Operation,
                                                         delegate: ElementProducer<T>.() -> Unit): Operation {
    val act = actFor(element)
    return Operation(ElementProducerBase(context, act.operationType, element, delegate))
      .defaultEnableDisableNode(element, act, root)
  }

  /**
   * Assigning parent links this node into the scenario tree under root, and provides declares the
   * Enabled or Disabled effect the operation achieves for the element.
   */
  private fun Operation.defaultEnableDisableNode(element: BasicElement, act: Act, root: Operation): Operation {
    parent = root
    provides(act.effectType(element))
    return this
  }

  /**
   * The element overload delegates to the kind overload, so a subclass can override either one.
   */
  protected open fun considerationScriptingOptionFor(element: BasicElement): ScriptingOption<Boolean>? =
    considerationScriptingOptionFor(element.kind)

  /**
   * RULE maps to CONSIDER_RULES. That mapping only matters through
   * makeEnableDisableAnotherToggleable, since rules have no dedicated branch in the dispatch.
   */
  protected open fun considerationScriptingOptionFor(kind: ObjectKind): ScriptingOption<Boolean>? = when (kind) {
    INDEX -> CONSIDER_INDICES
    KEY -> CONSIDER_KEYS
    FOREIGN_KEY -> CONSIDER_FOREIGN_KEYS
    CHECK -> CONSIDER_CHECKS
    RULE -> CONSIDER_RULES
    TRIGGER -> CONSIDER_TRIGGERS
    else -> null
  }

  /**
   * Each generate method recomputes the act with actFor instead of reusing the value from node
   * construction.
   */
  protected open fun generateIndex(producer: ElementProducer<BasicIndex>) {
    generateEnableDisableForIndex(producer.element, actFor(producer.element))
  }

  protected open fun generateKey(producer: ElementProducer<BasicKey>) {
    generateEnableDisableForConstraint(producer.element, actFor(producer.element))
  }

  protected open fun generateForeignKey(producer: ElementProducer<BasicForeignKey>) {
    generateEnableDisableForConstraint(producer.element, actFor(producer.element))
  }

  protected open fun generateCheck(producer: ElementProducer<BasicCheck>) {
    generateEnableDisableForConstraint(producer.element, actFor(producer.element))
  }

  protected open fun generateTrigger(producer: ElementProducer<out BasicTrigger>) {
    generateEnableDisableForTrigger(producer.element, actFor(producer.element))
  }

  protected open fun generateAnotherToggleable(producer: ElementProducer<out BasicToggleable>) {
    generateEnableDisableForAnotherToggleable(producer.element, actFor(producer.element))
  }

  /**
   * Emits nothing in this base class; a subclass has to override it for index text to appear.
   */
  protected open fun generateEnableDisableForIndex(index: BasicIndex, act: Act) {}

  /**
   * For example, a disabled trigger yields "alter trigger <currentScopeName> disable".
   */
  protected open fun generateEnableDisableForTrigger(trigger: BasicTrigger, act: Act) {
    val triggerName = trigger.currentScopeName()
    coding { builder.phrase("alter trigger ", triggerName, act.actionWord) }
  }

  /**
   * A constraint whose likeTable is null produces no text. Otherwise an enabled key yields "alter
   * table <table scope name> enable constraint <quoted constraint name>".
   */
  protected open fun generateEnableDisableForConstraint(constraint: BasicConstraint, act: Act) {
    val table = constraint.likeTable ?: return
    val tableName = table.currentScopeName()
    val constraintName = quote(constraint)
    coding { builder.phrase("alter table", tableName, act.actionWord, "constraint", constraintName) }
  }

  /**
   * Emits nothing in this base class, so nodes built by makeEnableDisableAnotherToggleable add no
   * text unless a subclass overrides it.
   */
  protected open fun generateEnableDisableForAnotherToggleable(element: BasicElement, act: Act) {}
}
