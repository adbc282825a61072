/*
 * Describes where a reference may point and lists its candidate target elements. A descriptor
 * holds either a scope meta object or a base reference, the allowed target meta objects, and a
 * back-reference flag. getScope follows base references until a scope is found. candidates and
 * candidateFamilies first pick root elements with getRoots. candidateFamiliesUnderRoots then walks
 * family trees down from those roots, descending only through meta objects between the scope and
 * the targets, and keeps families whose meta object is a target.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.families.Family;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicMetaReferenceDesc<S extends BasicElement, T extends BasicElement> {
  /**
   * Either enclosing meta node (scope which defines candidates) or
   * reference (field or another reference) defining resolution base.
   */
  private final Object myBaseOrScope;
  public final Class<T> valueClass;
  public final BasicMetaObject<? extends T>[] targets;
  private final boolean myBackRef;

  public BasicMetaReferenceDesc(Class<T> valueClass, BasicMetaReference<S, ?> base,
                                BasicMetaObject<? extends T>[] targets, boolean backRef) {
    this(valueClass, (Object)base, targets, backRef);
  }

  public BasicMetaReferenceDesc(Class<T> valueClass, BasicMetaObject<?> scope,
                                BasicMetaObject<? extends T>[] targets, boolean backRef) {
    this(valueClass, (Object)scope, targets, backRef);
  }

  private BasicMetaReferenceDesc(Class<T> valueClass, Object baseOrScope,
                                 BasicMetaObject<? extends T>[] targets, boolean backRef) {
    myBaseOrScope = baseOrScope;
    this.valueClass = valueClass;
    this.targets = targets;
    myBackRef = backRef;
  }

  public boolean isBackRef() { return myBackRef; }

  @NotNull
  public <T2 extends BasicElement> BasicMetaReferenceDesc<S, T2> dummyJoin(BasicMetaReferenceDesc<T, T2> desc2) {
    // Composes two descriptors: this one's base or scope, the second one's value class and
    // targets, and a back reference if either of them is one.
    return new BasicMetaReferenceDesc<>(desc2.valueClass, this.myBaseOrScope, desc2.targets, this.myBackRef || desc2.myBackRef);
  }

  public @NotNull BasicMetaObject<?> getScope() {
    BasicMetaObject<?> scope = getScopeNoSearch();

    if (scope == null) {
      // Reached only when myBaseOrScope is neither a reference nor a meta object, since a base
      // chain throws from its own getScope call first.
      throw new AssertionError("Should not happen! Class is stored inside Vm model only");
    }

    return scope;
  }

  private @Nullable BasicMetaObject<?> getScopeNoSearch() {
    BasicMetaReference<S, ?> base = getBaseRef();
    if (base != null) {
      // Recursing through the base's descriptor means a chain of base references resolves to the
      // scope of the last descriptor in the chain.
      return base.getReferenceDesc().getScope();
    }

    if (myBaseOrScope instanceof BasicMetaObject) {
      return (BasicMetaObject<?>)myBaseOrScope;
    }

    return null;
  }

  public @Nullable BasicMetaReference<S, ?> getBaseRef() {
    return myBaseOrScope instanceof BasicMetaReference ? (BasicMetaReference<S, ?>)myBaseOrScope : null;
  }

  public @NotNull JBIterable<Family<T>> candidateFamilies(S source, @NotNull BasicResolveAssistant assistant) {
    JBIterable<BasicElement> roots = getRoots(source, BasicMetaUtils.getMetaObject(source), assistant);
    return candidateFamiliesUnderRoots(roots, assistant);
  }

  public @NotNull JBIterable<Family<T>> candidateFamiliesUnderRoots(JBIterable<BasicElement> roots, @NotNull BasicResolveAssistant assistant) {
    // getRoots yields null when the source's meta object is neither under the scope nor on the
    // scope's parent chain, and that case gives no candidates.
    if (roots == null) return JBIterable.empty();
    BasicMetaObject<?> scope = getScope();
    // Collects meta objects strictly between the scope and each target. For example, with target
    // column, parent table and scope schema, inter is {table}, so the traversal expands only table
    // families on its way to column families.
    Set<BasicMetaObject<?>> inter = new HashSet<>();
    for (BasicMetaObject<? extends T> target : targets) {
      BasicMetaObject<?> o = assistant.getParent(target);
      // The loop stops at the scope or at the top; if the scope is not an ancestor of a target,
      // every ancestor of that target is added.
      while (o != null && o != scope) {
        inter.add(o);
        o = assistant.getParent(o);
      }
    }

    return familiesTraverser(assistant)
      .withRoots(roots.flatten(BasicMixinElement::getFamilies))
      .expand(f -> inter.contains(f.getMetaObject()))
      .filter(f -> ArrayUtil.indexOf(targets, f.getMetaObject()) != -1)
      .traverse()
      .map(f -> (Family<T>)assistant.access(f));
  }

  private static @NotNull JBTreeTraverser<Family<?>> familiesTraverser(@NotNull BasicResolveAssistant assistant) {
    return JBTreeTraverser.from(f -> assistant.access(f).jbi().flatten(BasicMixinElement::getFamilies));
  }

  private @Nullable JBIterable<BasicElement> getRoots(BasicElement source, BasicMetaObject<S> srcMeta, @NotNull BasicResolveAssistant assistant) {
    if (getBaseRef() != null) {
      // With a base reference, walk up from the source itself to the nearest element of srcMeta's
      // type and resolve the base from it; if there is none, fall through to the scope-based
      // search.
      S src = JBIterable.generate(source, assistant::getParent).filterMap(srcMeta::tryCast).first();
      if (src != null) {
        return JBIterable.of(BasicMetaUtils.getResolveBase(src, this, assistant));
      }
    }

    BasicMetaObject<?> scope = getScope();
    BasicMetaObject<?> meta = source.getMetaObject();
    // The scope is the source's own meta object or one of its ancestors: the roots are those of
    // the source or its ancestors whose meta object is the scope.
    if (JBIterable.<BasicMetaObject<?>>generate(meta, assistant::getParent).find(m -> m == scope) != null) {
      return JBIterable.generate(source, assistant::getParent).filter(e -> e.getMetaObject() == scope);
    }

    // Otherwise the scope must lie below the source. This collects metas from the scope's parent
    // upward until the source's meta is reached, and any other position returns null.
    Set<BasicMetaObject<?>> expand = new HashSet<>();
    BasicMetaObject<?> m = assistant.getParent(scope);
    while (m != null) {
      expand.add(m);
      if (m == meta) break;
      m = assistant.getParent(m);
    }
    if (!expand.contains(meta)) {
      return null;
    }

    // Walks down from the source's families, expanding only metas on that path, and flattens the
    // scope-typed families into root elements.
    return familiesTraverser(assistant)
      .withRoots(source.getFamilies())
      .expand(f -> expand.contains(f.getMetaObject()))
      .filter(f -> f.getMetaObject() == scope)
      .traverse()
      .flatten(f -> assistant.access(f));
  }

  public @NotNull JBIterable<T> candidates(BasicElement source, BasicMetaObject<S> srcMeta, @NotNull BasicResolveAssistant assistant) {
    return candidateFamiliesUnderRoots(getRoots(source, srcMeta, assistant), assistant).flatten(Functions.id());
  }

  @Override
  public String toString() {
    return valueClass.getSimpleName() + " reference";
  }

  public <U extends BasicElement> @Nullable BasicMetaReferenceDesc<S, U> tryCast(@NotNull Class<U> clazz) {
    //noinspection unchecked
    return clazz.isAssignableFrom(valueClass) ? (BasicMetaReferenceDesc<S, U>)this : null;
  }

  public @Nullable T tryCast(@Nullable BasicElement target) {
    return tryCast(target, targets);
  }

  public @Nullable BasicMetaObject<T> tryCastAsTarget(@Nullable BasicMetaObject<?> target) {
    return tryCastAsTarget(targets, target);
  }

  public static <T extends BasicElement> @Nullable T tryCast(@Nullable BasicElement target, BasicMetaObject<? extends T>[] targets) {
    if (target == null) return null;
    BasicMetaObject<?> meta = target.getMetaObject();
    BasicMetaObject<? extends T> tgt = tryCastAsTarget(targets, meta);
    return tgt == null ? null : tgt.tryCast(target);
  }

  private static <T extends BasicElement> @Nullable BasicMetaObject<T> tryCastAsTarget(BasicMetaObject<? extends T>[] targets,
                                                                                      BasicMetaObject<?> meta) {
    int idx = ArrayUtil.indexOf(targets, meta);
    // ArrayUtil.indexOf returns the first matching slot, so with duplicate targets the earliest
    // one is returned.
    return idx == -1 ? null : (BasicMetaObject<T>)targets[idx];
  }
}
