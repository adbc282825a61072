/*
 * Builds element checkers and optimizer factories for searching within a family. The name, value
 * and id extensions each install an optimizer on an ElementChecker through optimize, then chain an
 * exact equality test with and. The factory functions wrap optimizer classes in
 * FamilyOptimizer.Factory lambdas that get the checker and family only when invoked. deOptimize
 * and optimizeAt change a searcher's optimizer in place and return that searcher for chaining.
 */
@file:JvmName("ElementCacheOptimizersKt")

package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicModNamedElement
import kotlin.reflect.KMutableProperty1

fun <T : BasicElement, D : Any> ElementChecker<T, D>.byName(getter: (D) -> String): ElementChecker<T, D> {
  // The setter only renames BasicModNamedElement instances and ignores any other element type.
  return byIndexedValue(getter, BasicElement::getName) { e, s ->
    if (e is BasicModNamedElement) e.setName(s)
  }.and { e, data -> getter(data) == (e as DasNamed).getName() }
}

fun <T : BasicElement, D : Any, V> ElementChecker<T, D>.byIndexedValue(
  getter: (D) -> V,
  objGetter: (T) -> V,
  objSetter: (T, V) -> Unit
): ElementChecker<T, D> {
  // The optimizer and the final test share getter and objGetter; for data whose value is "t1",
  // only elements whose value is "t1" pass the equality test.
  return optimize(familiesIndexedValueOptimizer(getter, objGetter, objSetter)).and { e, data ->
    getter(data) == objGetter(e)
  }
}

fun <T : BasicElement, D : Any, V> ElementChecker<T, D>.byIndexedValue(
  getter: (D) -> V,
  objProp: KMutableProperty1<in T, V>
): ElementChecker<T, D> {
  return byIndexedValue(getter, objProp::get, objProp::set)
}

fun <T : BasicElement, D : Any> ElementChecker<T, D>.byId(getter: (D) -> Long): ElementChecker<T, D> {
  // Elements that are not BasicIdentifiedElement never pass this test, whatever id the data holds.
  return optimize(familyIdOptimizer(getter)).and { e, data -> e is BasicIdentifiedElement && getter(data) == e.getObjectId() }
}

/**
 * creates optimizers that do no optimization
 */
fun <T : BasicElement, D> notOptimizedOptimizer(): FamilyOptimizer.Factory<T, D> {
  return FamilyOptimizer.Factory { checker, family -> NotOptimizedOptimizer(checker, family) }
}

/**
 * optimizes search by FamilyId, id check
 */
fun <T : BasicElement, D : Any> familyIdOptimizer(idGetter: (D) -> Long): FamilyOptimizer.Factory<T, D> {
  return FamilyOptimizer.Factory { checker, family -> FamilyIdOptimizer(idGetter, checker, family) }
}

fun <T : BasicElement, D : Any, V> familiesIndexedValueOptimizer(
  valGetter: (D) -> V,
  objProp: KMutableProperty1<T, V>
): FamilyOptimizer.Factory<T, D> {
  return familiesIndexedValueOptimizer(
    valGetter,
    objProp::get,
    objProp::set)
}

/**
 * optimizes search by FamilyId sub-indexed index
 */
fun <T : BasicElement, D : Any, V> familiesIndexedValueOptimizer(
  valGetter: (D) -> V,
  objectValGetter: (T) -> V,
  objectValSetter: (T, V) -> Unit
): FamilyOptimizer.Factory<T, D> {
  return FamilyOptimizer.Factory { checker, family ->
    FamiliesIndexedValueOptimizer(
      valGetter,
      objectValGetter,
      objectValSetter,
      checker,
      family
    )
  }
}

/**
 * replaces optimizer for an element searcher with simple iteration
 */
fun <T : BasicElement, D : Any, S : FamilySearcher<T, D>> S.deOptimize(): S {
  // This builds a new optimizer from the searcher's own checker and family, so any optimizeAt
  // count set earlier is dropped.
  optimizer = NotOptimizedOptimizer(checker, family)
  return this
}

fun <T : BasicElement, D : Any, S : FamilySearcher<T, D>> S.optimizeAt(count: Int): S {
  // This sets the count on whichever optimizer is current, so it must be called after deOptimize
  // to apply to the replacement.
  optimizer.optimizeAt = count
  return this
}
