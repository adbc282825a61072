/*
 * Builds the effect and requirement records that link scripting operations. EffectType extensions
 * turn model elements or object paths into Effect and RequiredEffect values, and use
 * UNRESOLVED_PATH when an element yields no path. Operation extensions add those records to an
 * operation's requires and effects collections and return the same operation, so calls can be
 * chained. RequiredEffect.expand turns a requirement into concrete paths through an
 * ObjectPathTrie, and the traversal helpers walk nested operations or preceders as trees.
 */
@file:JvmName("ScenarioOperations")

package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.RequiredEffect.EffectMatch
import com.intellij.database.dialects.base.generator.RequiredEffect.EffectMatch.EXACT
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.BasicPaths
import com.intellij.database.util.ObjectPath
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser

val UNRESOLVED_PATH: ObjectPath = ObjectPath.create("unresolved", ObjectKind.NONE)

/**
 * Unlike invoke below, a null element gives a null Effect here instead of an effect on
 * UNRESOLVED_PATH.
 */
fun EffectType.opt(e: BasicElement?): Effect? =  e?.let { Effect(BasicPaths.of(it), this) }

operator fun EffectType.invoke(p: ObjectPath): Effect = Effect(p, this)
operator fun EffectType.invoke(e: BasicElement?): Effect =
  Effect(BasicPaths.of(e) ?: UNRESOLVED_PATH, this)
fun EffectType.matches(p: ObjectPath, m: EffectMatch = EXACT) = RequiredEffect(p, this, m)
fun EffectType.matches(e: BasicElement?, m: EffectMatch = EXACT) =
  matches(BasicPaths.of(e) ?: UNRESOLVED_PATH, m)
fun EffectType.matches(es: Iterable<BasicElement>, m: EffectMatch = EXACT): JBIterable<RequiredEffect> =
  JBIterable.from(es).transform { matches(it, m) }
fun EffectType.parents(e: BasicElement?) = matches(e, EffectMatch.PARENTS)
fun EffectType.children(e: BasicElement?) = matches(e, EffectMatch.CHILDREN)

/**
 * Returns the path the element would have after a rename, keeping its parent path, kind and
 * identity. An explicit name wins and is marked quoted; otherwise the name and quoting come from
 * t, which must then be non-null. With both null, the current path is returned unchanged.
 */
fun BasicElement.renamed(t: BasicElement?, name: String?): ObjectPath {
  if (name == null && t == null) return BasicPaths.of(this)
  val p = BasicPaths.of(parent)
  val id = BasicPaths.getIdentity(this)
  val n = name ?: t!!.name
  val q = if (name == null) BasicPaths.isQuoted(t!!) else true
  return ObjectPath.create(n, kind, q, id, p)
}


operator fun EffectType.invoke(e: Iterable<BasicElement>): Iterable<Effect> =
  JBIterable.from(e).filterMap { invoke(it) }

fun RequiredEffect.expand(m: ObjectPathTrie): JBIterable<ObjectPath> {
  return when (match) {
    EXACT -> JBIterable.of(target)
    // Ancestors only: the sequence starts at target's parent, so the target itself is excluded.
    EffectMatch.PARENTS -> JBIterable.generate(target.parent) { it.parent }
    // Walks the trie subtree below target, and the identity check skips the target node itself.
    EffectMatch.CHILDREN -> m.children(target).expandAndSkip{ it === target }.traverse()
  }
}

/**
 * Collects the components of both paths in reduce's visiting order, then succeeds when p's list is
 * a prefix of this path's list, so equal paths match.
 */
fun ObjectPath.startsWith(p: ObjectPath): Boolean {
  val d = reduce(ArrayList<ObjectPath>(), { c, o -> c.add(o); c })
  val pd = p.reduce(ArrayList<ObjectPath>(), { c, o -> c.add(o); c })
  if (pd.size > d.size) return false
  for (i in pd.indices){
    val o = pd[i]
    if (o != d[i]) return false
  }
  return true
}

fun Operation.requires(vararg es: RequiredEffect?): Operation {
  es.filterNotNull().forEach { t -> this.requires.add(t) }
  return this
}
fun Operation.requires(es: Iterable<RequiredEffect>): Operation {
  es.filterNotNull().forEach { t -> this.requires.add(t) }
  return this
}
fun Operation.provides(vararg es: Effect?): Operation {
  es.filterNotNull().forEach { t -> this.effects.add(t) }
  return this
}
fun Operation.type() = producer.type
fun Operation.element(): BasicElement? = (producer as? ElementProducer<*>)?.element
inline fun <reified E : BasicElement> Operation.element(t: OperationType): E? = if (type() == t) element() as E? else null
fun Operation.traverse(): JBTreeTraverser<Operation> =
  JBTreeTraverser.from<Operation> { it.nestedOperations }.withRoot(this)
fun traversePreceders(): JBTreeTraverser<Operation> = JBTreeTraverser.from<Operation> { it.flatPreceders }

/**
 * Counts the element plus all its ancestors: null gives 0, and an element without a parent gives
 * 1.
 */
fun depth(e: BasicElement?): Int {
  var t = e
  var d = 0
  while (t != null) {
    t = t.parent
    d++
  }
  return d
}
