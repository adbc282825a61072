/*
 * Builds the SQL text for one column and writes it either inline in a table body or as an
 * alter-table "add" statement, depending on the scripting locus. makeColumnDefinition joins the
 * quoted name with a specification: either an "as" expression for computed columns, or the type
 * followed by an optional default and nullability. register attaches the owning table's
 * single-column constraints as nested operations, and produceCreate writes them after the
 * definition in the IN_COLUMN locus. Outside a table body, an error entry is added when an
 * existing column would have to come after the new one and the dialect cannot place columns by
 * position. Subclasses adjust the output through the open hooks.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMixinLikeColumn
import com.intellij.database.model.basic.BasicMixinTypedElement
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.basic.BasicTableColumn
import com.intellij.database.model.basic.BasicTypedElement
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.IGNORE_ORDER
import com.intellij.database.script.generator.concatWithSpace
import com.intellij.util.containers.JBIterable
import com.intellij.database.util.common.appendWithSpaceIfNeeded

open class CreateLikeColumn<T : BasicLikeColumn>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element) {
  override fun produceCreate() {
    // A null definition ends the method early, so nothing is written and the reorder check is
    // skipped too.
    val line = makeColumnDefinition() ?: return
    val newlineBeforeConstraint = newlineBeforeConstraint()
    
    when (context.locus) {
      ScriptLocus.IN_TABLE -> newCoding {
        +line

        when {
          // The break comes only when constraints follow, so a column with no constraints stays on
          // one line.
          newlineBeforeConstraint && nestedOperations.isNotEmpty() -> +EOLN
        }

        produceNestedOps(newlineBeforeConstraint)
      }
      ScriptLocus.OUTSIDE -> newCoding {
        alterTable((element as BasicMixinLikeColumn).likeTable, null)
        indenting {
          +"add" + (if (appendColumnWord()) "column" else null) + line
          
          // Unlike the inline case, the break is added even when there are no nested operations.
          if (newlineBeforeConstraint) { +EOLN }
          
          produceNestedOps(newlineBeforeConstraint)
        }
      }
      else -> newCoding {
        // Any other locus writes an error entry in place of the definition.
        error("Here should be column $line")
      }
    }
    
    // The check applies only to alter-table placement, and only when POSITION cannot be set for
    // the task's version.
    if (context.locus != ScriptLocus.IN_TABLE && !canCreateWith(BasicModArrangedElement.POSITION).get(task.version)) warnIfReorder()
  }
  
  // constraints of the owning table that cover this column alone
  protected open fun getSingleColumnElements(root: Operation): JBIterable<out BasicElement> =
    (element as BasicMixinLikeColumn).likeTable?.children?.filter(BasicConstraint::class.java)?.filter { canCreateInColumn(it) && it.colNames.size == 1 && it.colNames.first() == (element as BasicLikeColumn).name } ?: JBIterable.empty()
 
  /**
   * Asks the helper whether the given element can be written inside a column definition.
   */
  protected fun canCreateInColumn(element: BasicElement) =
    context.helper.canGenerateHere(context, ScriptLocus.IN_COLUMN, element)

  /**
   * Each matching constraint is prepared as a child of this column's operation. Keys that the
   * helper wants generated outside the table are left out of the column.
   */
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)

    getSingleColumnElements(root)
      .filter { it !is BasicKey || !context.helper.shouldGenerateOutsideTable(context, it) }
      .forEach { generator.prepareElement(it, operation, true) }
    
    return operation
  }

  /**
   * Hook that controls whether nested constraints start on a new, indented line; the default is
   * true.
   */
  open fun newlineBeforeConstraint() = true

  private fun warnIfReorder() {
    // Both conditions must hold: a later existing column, and the IGNORE_ORDER option off.
    if (hasExistingColumnAfter(element as BasicLikeColumn, context) && !options.get(IGNORE_ORDER)) {
      newCoding {
        error("column reordering is not supported ${fqName()}")
      }
    }
  }

  protected open fun produceNestedOps(indent: Boolean) {
    coding(ScriptLocus.IN_COLUMN, indent) {
      processOperationsNoDeps {
        // Operations marked as provided are skipped, and each one produced is followed by a line
        // break.
        if (!it.isProvided) { 
          it.producer.produce()
          sqlClause { newLine() }
        }
      }
    }
  }

  /**
   * When true, the alter form reads "add column"; by default it is just "add".
   */
  protected open fun appendColumnWord(): Boolean = false
  
  protected open fun makeColumnDefinition(): String? {
    val name = quote(element)
    val specification = makeColumnSpecification()
    // For example, name id with specification "int not null" gives "id int not null"; the
    // specification may be null.
    return name.concatWithSpace(specification)
  }

  open fun makeColumnSpecification(): String? {
    return if (isComputed()) makeComputedColumnSpecification() else makeNormalColumnSpecification()
  }
  
  protected open fun isComputed(): Boolean = (element as? BasicTableColumn)?.isComputed ?: false
  protected fun isAutoInc() = (element as? BasicTableColumn)?.isAutoInc ?: false

  protected open fun makeNormalColumnSpecification(): String? {
    var specification: String? = null
    specification = generalColumnSpecification()

    // The default is written only for columns that are not computed, even if a subclass calls this
    // path.
    if ((element as BasicTypedElement).defaultExpression != null && !isComputed())
      specification = specification.appendWithSpaceIfNeeded(makeDefault())
    // Auto-increment columns never get a nullability word, and subclasses can turn it off with
    // getNullabilityInNormalSpec.
    if (!isAutoInc() && getNullabilityInNormalSpec()) {
      nullability()?.let {
        specification = specification.appendWithSpaceIfNeeded(it)
      }
    }

    return specification
  }
  
  protected open fun getNullabilityInNormalSpec() = true
  
  protected fun nullability() : String? =
    (element as BasicTypedElement).let {
      when {
        it.isNotNull -> "not null"
        // A nullable column gets an explicit "null" only when the helper asks for it; otherwise
        // nothing is added.
        !it.isNotNull && context.helper.isNullExplicit(element as BasicLikeColumn) -> "null"
        else -> null
      }
    }

  protected open fun makeDefault() = "default " + (element as BasicTypedElement).defaultExpression

  protected open fun generalColumnSpecification(): String {
    val dasType = (element as BasicMixinTypedElement).dasType
    return script(dasType)
  }

  protected open fun makeComputedColumnSpecification(): String? {
    // The element's default value is used as the computed expression.
    return "as ${(element as BasicMixinTypedElement).default}"
  }
}
