/*
 * Emits PostgreSQL ALTER statements for identity changes on a table column and defers every other
 * column change to the shared Postgres/Greenplum base producer. A change of identity kind, or of
 * the sequence settings ignoring the next value, is handled here. A column that loses its identity
 * gets a drop identity statement. A column that gains one gets add generated. A column that keeps
 * one gets a single alter column statement holding only the options that changed.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.postgres.model.PgLocalTableColumn
import com.intellij.database.dialects.postgres.model.PgSequence
import com.intellij.database.dialects.postgres.model.properties.PgIdentityKind
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterLocalTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.types.getMaxValue
import com.intellij.database.types.getMinValue
import com.intellij.database.dialects.base.introspector.nullize

class PgAlterLocalTableColumn(context: ScriptingContext, elements: ElementAlteration<out PgLocalTableColumn>) :
  PgGPlumBaseAlterLocalTableColumn<PgLocalTableColumn>(context, elements) {
  /**
   * When the identity changed, the column's sequence delta is prepared under this operation and
   * marked provided, because the identity clauses written here already cover it.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    return super.register(generator, root)?.apply {
      if (identityChanged()) {
        // The source-side sequence is looked up first, and the target-side one only if there is
        // none; with neither, the apply block ends early.
        val delta = (element.sequence?.let { context.bySource[it] } ?: to.sequence?.let { context.byTarget[it] }) as ElementDelta<*>?
        generator.prepareElement(delta ?: return@apply, this, true)?.isProvided = true
      }
    }
  }

  override fun computeAlterField(f: BasicMetaField<PgLocalTableColumn>): Boolean? {
    // Identity kind is answered with null here rather than left to the base comparison, since
    // identity changes go through the auto-increment path below.
    return if (f.id == PgLocalTableColumn.IDENTITY_KIND) null else super.computeAlterField(f)
  }

  override fun produceAlterAutoInc() {
    if (identityChanged()) {
      if (to.identityKind == null) {
        newCoding {
          alterTable() + "alter column" +
            name(toNameScr()) +
            "drop identity" + ifExists()
        }
      }
      else {
        generateAlter()
      }
    }
    else {
      super.produceAlterAutoInc()
    }
  }

  /**
   * The auto-increment step runs when the base reports a change or the identity changed on its
   * own.
   */
  override fun checkAlterAutoInc(): Boolean = super.checkAlterAutoInc() || identityChanged()

  private fun identityChanged(): Boolean {
    // Parses as kindDiffers || (targetHasIdentity && sequenceDiffers), so sequence details only
    // count while the target column keeps an identity.
    return to.identityKind != element.identityKind || to.identityKind != null &&
      !SequenceIdentity.equalsIgnoreNext(to.sequenceIdentity, element.sequenceIdentity)
  }

  private fun generateAlter() {
    // A column that had no identity gets an add-identity statement instead of per-option changes.
    val fromIdentity = element.identityKind ?: return produceAdd()
    val fromSequence = element.sequenceRefInfo?.targetOrInlineData as? PgSequence
    val toSequence = to.sequenceRefInfo?.targetOrInlineData as? PgSequence
    val fromSI = fromSequence?.sequenceIdentity
    val toSI = toSequence?.sequenceIdentity
    val toIdentity = to.identityKind
    // An unknown sequence type falls back to bigint, which supplies the bounds used when the
    // target drops a min or max.
    val toType = toSequence?.let {
      it.dasType.nullize(DasTypeSystemBase.UNKNOWN)
        ?: DasUnresolvedTypeReference.of(DataTypeFactory.of("bigint"))
    }

    val properties = arrayListOf<PropertyPair<*>>()
    properties += PropertyPair(fromIdentity, toIdentity) {
      +"set generated" + identityKind()
    }
    // When the target has no min, the type's minimum is set instead, resetting an explicit bound
    // to the default.
    properties += PropertyPair(fromSI?.min, toSI?.min, toType?.getMinValue()) {
      +"set minvalue $it"
    }
    properties += PropertyPair(fromSI?.max, toSI?.max, toType?.getMaxValue()) {
      +"set maxvalue $it"
    }
    properties += PropertyPair(fromSequence?.startValue, toSequence?.startValue) {
      +"set start with $it"
    }
    properties += PropertyPair(fromSI?.increment, toSI?.increment) {
      +"set increment by $it"
    }
    properties += PropertyPair(fromSequence?.isCycled, toSequence?.isCycled) {
      +(if (it) "set cycle" else "set no cycle")
    }
    properties += PropertyPair(fromSequence?.cacheSize, toSequence?.cacheSize) {
      +"set cache $it"
    }

    // Nothing is written when no option both changed and has a value to set.
    if (properties.any { it.isEnabled }) {
      newCoding {
        alterTable() + "alter column" +
          name(toNameScr())
        indenting {
          withNewLines(true) {
            for (property in properties) {
              property.produce(this)
            }
          }
        }
      }
    }
  }

  private fun produceAdd() {
    // Any options returned are wrapped in parentheses after the identity clause, one per line.
    val parameters = context.getSequenceParameters(to)

    newCoding {
      alterTable() + "alter column" +
        name(toNameScr()) +
        "add generated ${identityKind()} as identity"
      if (parameters.isNotEmpty()) {
        +"("
        indenting {
          withNewLines(true) {
            for (p in parameters) {
              +p
            }
          }
        }
        +")"
      }
    }
  }

  private fun identityKind(): String {
    // Every kind other than ALWAYS, null included, maps to "by default".
    return if (to.identityKind == PgIdentityKind.ALWAYS) "always" else "by default"
  }

  // A sequence option that is emitted only when it changed and has a value to set.
  private data class PropertyPair<T>(
    val from: T?,
    val to: T?,
    val targetDefault: T? = null,
    private val producer: NewCodingAdapter.(T) -> Unit
  ) {
    /**
     * For example, from min 1 and to min null with a bigint default gives the bigint minimum as
     * the target.
     */
    private val target = to ?: targetDefault

    /**
     * An option that was removed and has no default, such as cache going from 20 to null, emits
     * nothing.
     */
    val isEnabled = from != to && target != null

    fun produce(adapter: NewCodingAdapter) {
      if (isEnabled) target?.let { producer(adapter, it) }
    }
  }
}
