package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.base.generator.producers.sourceOr
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine
import com.intellij.openapi.util.text.StringUtil

/**
 * One attribute of CREATE FUNCTION (language, volatility, strictness...): written by [produce] at its
 * place in [RoutineAttrOrder], whatever its place in the list.
 */
class AttrProducer<T : PgBaseRoutine>(val order: Int, val produce: ScriptingContext.NewCodingAdapter.(T) -> Unit) : Comparable<AttrProducer<T>> {
  override fun compareTo(other: AttrProducer<T>): Int = order.compareTo(other.order)
}

/**
 * Creates a function or procedure from its stored source, else from its definition: the signature
 * with its result, the attributes in their order, then the body.
 */
open class PgBaseCreateRoutine<T : PgBaseRoutine>(context: ScriptingContext, element: T) : CreateRoutine<T>(context, element) {
  /** The order the attributes are written in. */
  enum class RoutineAttrOrder { LANGUAGE, WINDOW, VOLATILITY, LEAKPROOF, STRICT, SECURITY, CONCURRENCY_KIND, COST, ROWS, CONFIGURATION }

  open val routineAttributes: Array<AttrProducer<T>> = arrayOf(
    AttrProducer(RoutineAttrOrder.LANGUAGE.ordinal) { r -> r.languageRefInfo?.let { +"language" + name(it) } },
    AttrProducer(RoutineAttrOrder.VOLATILITY.ordinal) { r -> getVolatilityKind(r)?.let { +it } },
    AttrProducer(RoutineAttrOrder.SECURITY.ordinal) { r -> if (r.isSecurityDefiner) +"security definer" },
    AttrProducer(RoutineAttrOrder.CONFIGURATION.ordinal) { r -> r.configurationParameters.forEach { +"set $it" } })

  /** The volatility keyword, in lower case. */
  open fun getVolatilityKind(f: PgBaseRoutine): String? = StringUtil.toLowerCase(f.volatilityKind.name)

  override fun produceCreate() {
    newCoding {
      sourceOr(element) { compact ->
        +"create" + orReplace() + element.routineKindWord + fqName()
        produceSignature()
        withNewLines(true) {
          routineAttributes.sorted().forEach { it.produce(this, element) }
        }
        produceRoutineBody(compact?.text)
      }
    }
  }

  /** The body, dollar-quoted after AS. */
  protected open fun produceRoutineBody(text: CharSequence?) {
    sqlClause {
      +"as"
      if (text != null) appendSimple("$$\n$text\n$$") else error("missing source code")
    }
  }
}
