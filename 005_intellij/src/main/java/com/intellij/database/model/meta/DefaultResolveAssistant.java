/*
 * Resolves database model elements by object id, by name, or by a predicate within a scope
 * element. It also finds scope roots by walking the parent chains of elements and of meta objects.
 * Id lookups use the id index of the nearest enclosing BasicDatabase when there is one. Otherwise
 * they traverse the model downward until they reach databases or matching elements. Name lookups
 * start from the model's name index and then filter by target meta object and by ancestry.
 * isAncestor, getParentOfClass, getRestrictedRoot and getRoot all navigate through the overridable
 * getParent methods.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.families.Family;
import com.intellij.database.psi.ModelNameIndex;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultResolveAssistant implements BasicResolveAssistant {

  @NotNull
  @Override
  public <T extends BasicElement> JBIterable<T> findAllById(@Nullable BasicElement root,
                                                            final long objectId,
                                                            @NotNull BasicMetaReferenceDesc<?, T> meta) {
    if (root == null) return JBIterable.empty();
    // The search is non-strict, so root counts when it is itself a database; in that case only
    // that database's id index is consulted.
    final BasicDatabase db = getParentOfClass(root, BasicDatabase.class, false);
    if (db != null) {
      return findInDbById(db, objectId, meta);
    }
    else {
      BasicMetaModel<?> mm = root.getMetaObject().getModel();
      // With no enclosing database, the first DATABASE meta object is used, or the first ROOT one
      // if there is none. If the first target lies under it (non-strictly), every database below
      // root is searched.
      final BasicMetaObject<?> dbMeta = mm.findMetaObjects(ObjectKind.DATABASE).append(mm.findMetaObjects(ObjectKind.ROOT)).first();
      if (BasicMetaUtils.isAncestor(dbMeta, meta.targets[0], false)) {
        // Expansion continues only through elements whose meta is strictly above the database
        // meta, so the traversal stops at databases instead of walking their contents.
        JBIterable<T> result = Objects.requireNonNull(root.getModel()).basicTraverser().withRoot(root)
          .expand(e -> BasicMetaUtils.isAncestor(e.getMetaObject(), dbMeta, true))
          .filter(BasicDatabase.class)
          .flatten(e -> findInDbById(e, objectId, meta));
        return result;
      }
      else {
        // The targets do not sit under a database meta, so the candidate families under root are
        // scanned and object ids are compared directly.
        JBIterable<T> result = meta.candidateFamiliesUnderRoots(JBIterable.of(root), this)
          .flatten(Functions.id())
          .filter((T e) -> e instanceof BasicIdentifiedElement &&
                           ((BasicIdentifiedElement)e).getObjectId() == objectId);
        return result;
      }
    }
  }

  @NotNull
  @Override
  public JBIterable<BasicElement> findAllById(@Nullable BasicElement root, long objectId) {
    if (root == null) {
      return JBIterable.empty();
    }
    BasicDatabase db = getParentOfClass(root, BasicDatabase.class, false);
    if (db != null) {
      // The strict ancestor check drops root itself, which matters when root is the database found
      // by the non-strict search.
      JBIterable<BasicElement> iterable = JBIterable.from(db.findIdentifiedElements(objectId))
        .filter(e -> DasUtil.isAncestor(root, e, true))
        .filter(BasicElement.class);
      return iterable;
    }
    // The traversal does not expand below databases: each database reached is answered from its
    // index, and other identified elements are compared by id.
    JBIterable<DasObject> traverse = DasUtil.dasTraverser().withRoot(root)
      .expand(e -> !(e instanceof BasicDatabase))
      .traverse();
    JBIterable<BasicElement> iterable = traverse.flatten(e -> {
      if (e instanceof BasicDatabase) return ((BasicDatabase)e).findIdentifiedElements(objectId);
      if (e instanceof BasicIdentifiedElement) {
        BasicIdentifiedElement ide = (BasicIdentifiedElement)e;
        if (ide.getObjectId() == objectId) {
          return JBIterable.of(ide);
        }
      }
      return JBIterable.empty();
    });
    return iterable;
  }

  @NotNull
  private static <T extends BasicElement> JBIterable<T> findInDbById(@NotNull BasicDatabase db,
                                                                     long objectId,
                                                                     @NotNull BasicMetaReferenceDesc<?, T> meta) {
    // filterMap skips elements for which meta.tryCast yields null, so only elements of the
    // described target type remain.
    return JBIterable.from(db.findIdentifiedElements(objectId)).filterMap(meta::tryCast);
  }

  @Nullable
  @Override
  public BasicElement getRoot(@NotNull BasicElement source, final BasicMetaObject<?> scope) {
    // The scope is matched by identity against the meta chain of source.
    return getRoot(source, m -> m == scope);
  }

  @Nullable
  @Override
  public BasicElement getRestrictedRoot(@NotNull BasicElement source, final int depth, final BasicMetaObject<?>[] targets) {
    // The root is the nearest element whose meta object is the depth-th meta ancestor of some
    // target.
    return getRoot(source, m -> isTargetParent(m, depth, targets));
  }

  @Override
  public boolean isAncestor(@Nullable BasicMetaObject<?> ancestor, @Nullable BasicMetaObject<?> child, boolean strict) {
    // The walk includes child itself, so a non-strict call with child == ancestor returns true,
    // while a strict call returns false before walking.
    if (ancestor == null || child == null) return false;
    if (strict && child == ancestor) return false;
    BasicMetaObject<?> tmp = child;
    while (tmp != null) {
      if (tmp == ancestor) return true;
      tmp = getParent(tmp);
    }
    return false;
  }

  @Nullable
  @Override
  public BasicMetaObject<?> getParent(@Nullable BasicMetaObject<?> meta) {
    return meta == null ? null : meta.getParent();
  }

  @Override
  public <F extends Family<?>> F access(F elements) {
    return elements;
  }

  /**
   * Climbs depth meta levels: depth 0 returns meta unchanged, and climbing past the top yields
   * null.
   */
  protected BasicMetaObject<?> getParent(@Nullable BasicMetaObject<?> meta, int depth) {
    BasicMetaObject<?> tmp = meta;
    for (int i = 0; i < depth && tmp != null; i++) {
      tmp = getParent(tmp);
    }
    return tmp;
  }

  @Nullable
  @Override
  public BasicElement getParent(@Nullable BasicElement e) {
    return e == null ? null : e.getParent();
  }

  @Nullable
  protected <T extends BasicElement> T getParentOfClass(@Nullable BasicElement e, @NotNull Class<T> clazz, boolean strict) {
    // Strict mode starts at the parent, so e itself can never be returned.
    BasicElement tmp = strict ? getParent(e) : e;
    while (tmp != null) {
      T res = ObjectUtils.tryCast(tmp, clazz);
      if (res != null) return res;
      tmp = getParent(tmp);
    }
    return null;
  }

  @NotNull
  @Override
  public <T extends BasicElement> JBIterable<T> findAllByNameInScope(@Nullable BasicElement root,
                                                                     @NotNull String name,
                                                                     BasicMetaObject<? extends T>[] targets) {
    if (root == null) {
      return JBIterable.empty();
    }
    BasicModel model = root.getModel();
    if (model == null) {
      return JBIterable.empty();
    }
    ModelNameIndex index = model.getNameIndex();
    // Results are restricted to elements whose meta matches one of the targets. Unless root is of
    // kind ROOT, they must also be root itself or one of its descendants.
    final JBIterable<T> iterable = JBIterable.from(index.getObjectsByName(name))
      .filter(BasicElement.class)
      .filterMap(e -> BasicMetaReferenceDesc.tryCast(e, targets))
      .filter(e -> root.getKind() == ObjectKind.ROOT || DasUtil.isAncestor(root, e, false));
    return iterable;
  }

  @NotNull
  @Override
  public <T extends BasicElement> JBIterable<T> findAllInScope(@Nullable BasicElement root,
                                                               @NotNull Predicate<T> condition,
                                                               BasicMetaObject<? extends T>[] targets) {
    // An empty targets array gives an empty result instead of iterating nothing.
    if (root == null || targets.length == 0) {
      return JBIterable.empty();
    }
    return JBIterable.of(targets).flatten(e -> findAllInScope(root, condition, e));
  }

  @NotNull
  protected <T extends BasicElement> JBIterable<T> findAllInScope(@NotNull BasicElement root,
                                                               @NotNull Predicate<T> condition,
                                                               @NotNull BasicMetaObject<? extends T> target) {
    return this.<T>expand(root, target).filter(e -> condition.test(e));
  }

  /**
   * not empty {@code root} and {@code target} are expected
   */
  @NotNull
  protected <T extends BasicElement> JBIterable<T> expand(@NotNull BasicElement root,
                                                          @NotNull BasicMetaObject<? extends T> target) {
    // Recursion climbs the target's meta parents until it reaches root's meta, then descends. For
    // a target two meta levels below root, root is mapped to its family of the intermediate meta,
    // and each of those elements is mapped to its family of the target.
    if (root.getMetaObject() == target) {
      return JBIterable.of(target.tryCast(root));
    }
    BasicMetaObject<?> parent = target.getParent();
    // The target's meta chain never reaches root's meta, so nothing lies in scope.
    if (parent == null) {
      return JBIterable.empty();
    }
    return expand(root, parent).flatten(e -> (Iterable<T>)BasicMetaUtils.getFamily(e, target));
  }

  /**
   * Returns true when m is the depth-th meta ancestor of any target; with depth 0, m must itself
   * be one of the targets.
   */
  public boolean isTargetParent(BasicMetaObject<?> m, int depth, BasicMetaObject<?>[] targets) {
    for (BasicMetaObject<?> target : targets) {
      if (getParent(target, depth) == m) return true;
    }
    return false;
  }

  @Nullable
  private BasicElement getRoot(@Nullable BasicElement source, @NotNull final Condition<BasicMetaObject<?>> scopeCheck) {
    if (source == null) return null;
    BasicMetaObject<?> sMeta = source.getMetaObject();
    BasicElement root;
    // The meta chain, including source's own meta, is checked first. Only if some meta qualifies
    // are the element parents walked; if none of them matches, first() yields null. Otherwise
    // source itself is the root.
    if (JBIterable.<BasicMetaObject<?>>generate(sMeta, m -> getParent(m)).find(scopeCheck) != null) {
      root = JBIterable.generate(source, e -> getParent(e)).filter(e -> scopeCheck.value(e.getMetaObject())).first();
    }
    else {
      root = source;
    }
    return root;
  }
}
