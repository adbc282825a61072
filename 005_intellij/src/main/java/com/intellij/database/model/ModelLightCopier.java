/*
 * Builds detached copies of database model elements and of whole models, creating each target
 * model through a ModelFactory for the source's DBMS and writing to it inside a modify call on its
 * root. Copying an element runs in two phases: collectCopyTargets gathers the element, its parent
 * chain and whatever its references resolve to, expanding to whole subtrees at schema children;
 * then the source tree is walked from the root and only collected elements are recreated in
 * matching target families. Whole-model copies and snapshots instead recurse over every family
 * through copyFull. All property transfer goes through copyProperties, which prefers a bulk
 * frozen-data apply.
 */
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicHierarchicalObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.Grants;
import com.intellij.openapi.util.Ref;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModelLightCopier {
  /**
   * Instantiates an element of the kind described by {@code object} inside a freshly created light model.
   *
   * @param mf the factory used to create the light model for this instantiation
   */
  public static @NotNull BasicModElement lightInstantiate(@NotNull BasicMetaObject<?> object, @NotNull ModelFactory mf) {
    BasicModModel model = mf.createModel(object.getModel().dbms);
    // Ref carries the element created inside the modify callback back out to the caller.
    Ref<BasicModElement> res = Ref.create();
    model.modify(BasicModRoot.class, r -> res.set(lightInstantiate(object, r)));
    return res.get();
  }

  /**
   * Recurses up the meta parent chain to ROOT, which maps to the existing model root, then creates
   * one new element per level on the way back, each inside the previous one; for a kind three
   * levels below ROOT, three elements are created and only the deepest is returned. A missing
   * parent or family throws NullPointerException.
   */
  private static @NotNull BasicModElement lightInstantiate(@NotNull BasicMetaObject<?> object, @NotNull BasicModRoot root) {
    if (object.kind == ObjectKind.ROOT) {
      return root;
    }
    else {
      BasicModElement parent = lightInstantiate(Objects.requireNonNull(object.getParent()), root);
      return Objects.requireNonNull(((BasicModMixinElement)parent).familyOf(object.kind)).createNewOne();
    }
  }

  /**
   * Lists the families that the element's non-abstract reference properties may point to, as each
   * reference descriptor reports them with the default resolve assistant.
   */
  public static JBIterable<Family<?>> getDependencies(@NotNull BasicElement e) {
    return
      BasicMetaUtils.getMetaObject(e).getAllProperties()
        .filterMap(BasicMetaReference::asRef)
        .filter(it -> !it.isAbstract())
        .flatten(it -> it.getReferenceDesc().candidateFamilies(e, BasicResolveAssistant.DEFAULT));
  }

  /**
   * Asks the grant controller of the element's DBMS which families may receive grants on it;
   * DBMSes without a controller yield an empty sequence.
   */
  public static JBIterable<Family<?>> getGrantees(@NotNull BasicElement e) {
    ModelFacade facade = ModelFacade.forDbms(ModelUtil.getDbms(e));
    Grants.Controller<?, ?> controller = facade.getModelHelper().getGrantController();
    if (controller == null) return JBIterable.empty();
    return (JBIterable)controller.granteeFamiliesFor(e);
  }

  /**
   * Fast path: both sides are hierarchical, no reference needs a portable form, and the target
   * accepts the source's frozen data wholesale, so only sources follow. The && order means
   * applyData is tried only after the cheaper checks, and if it returns false the per-property
   * copy runs instead.
   */
  public static void copyProperties(@NotNull BasicElement from, @NotNull BasicModElement to, boolean withSources, boolean makePortable) {
    if (to instanceof BasicHierarchicalObject && from instanceof BasicHierarchicalObject &&
        !shouldMakePortable(from, makePortable) &&
        ((BasicHierarchicalObject)to).applyData(((BasicHierarchicalObject)from).frozenData())) {
      BasicMetaUtils.copySources(from, to, withSources);
      return;
    }
    BasicMetaUtils.copyProperties(from, to, withSources, makePortable);
  }

  /**
   * True only when portability is requested and some non-abstract reference holds a non-null,
   * non-portable value; with makePortable false the meta scan is skipped entirely.
   */
  private static boolean shouldMakePortable(BasicElement from, boolean makePortable) {
    if (!makePortable) return false;
    BasicMetaObject<BasicElement> meta = BasicMetaUtils.getMetaObject(from);
    for (BasicMetaReference<BasicElement, ?> r : meta.getAllProperties().filterMap(BasicMetaReference::asRef)) {
      if (!r.isAbstract()) {
        BasicReference ref = r.get(from);
        if (ref != null && !ref.isPortable()) return true;
      }
    }

    return false;
  }

  public static @NotNull BasicModModel copy(@NotNull BasicModel from, @NotNull ModelFactory mf, boolean sources, boolean makePortable) {
    BasicModModel to = mf.createModel(from.getDbms());
    // The whole copy runs inside one write session of the new model's text storage, with a single
    // modify on the new model's root.
    to.getTextStorage().writeSession(to, () -> {
      to.modify(BasicModRoot.class, r -> copyFull(null, from.getRoot(), r, sources, makePortable));
    });
    return to;
  }

  public static BasicModElement copy(@NotNull final BasicModModel tm, @NotNull final BasicElement obj, boolean makePortable) {
    final Ref<BasicModElement> result = Ref.create();
    tm.modify(BasicModRoot.class, r -> result.set(copy(obj, tm, makePortable)));
    return result.get();
  }

  /**
   * Fills a fresh standalone data object of the same meta type, without sources.
   */
  public static <T extends BasicElement> T copyData(@NotNull T obj, boolean makePortable) {
    @SuppressWarnings("unchecked")
    T res = BasicMetaUtils.getMetaObject(obj).newDataObject();
    copyProperties(obj, (BasicModElement)res, false, makePortable);
    return res;
  }

  /**
   * Copies the argument object into another model.
   * If sources are available for the argument object and its parents, they are copied as well.
   * The copying is split into 2 steps:
   * first the argument object, its parent chain and all objects referenced by them are collected recursively,
   * then all the collected objects are copied into the target model.
   */
  public static BasicModElement copy(@NotNull BasicElement obj, @NotNull final BasicModModel tm, boolean makePortable) {
    return copy(obj, tm, false, makePortable);
  }

  /**
   * forceFull makes obj itself a full-copy root, so its whole subtree is collected, and disables
   * source copying for every element except obj.
   */
  public static BasicModElement copy(@NotNull final BasicElement obj, @NotNull final BasicModModel tm, final boolean forceFull, boolean makePortable) {
    final Set<BasicElement> toCopy = new HashSet<>();
    collectCopyTargets(obj, forceFull, toCopy);

    final boolean withSources = !forceFull;

    return new Object() {
      BasicModElement found;
      // Depth-first mirror of the source tree limited to toCopy; skipping an uncollected element
      // also skips its subtree, which holds because collection always adds an element's ancestors.
      void copySpecified(BasicElement from, BasicModElement to) {
        copyProperties(from, to, withSources || from == obj, makePortable);
        if (from == obj) found = to;

        for (Family<? extends BasicElement> fromF : from.getFamilies()) {
          ModFamily<? extends BasicModElement> toF = ((BasicModMixinElement)to).familyOf(fromF.getMetaObject().kind);
          // Families the target element does not have are skipped together with their contents.
          if (toF == null) continue;
          for (BasicElement f : fromF) {
            if (!toCopy.contains(f)) continue;

            copySpecified(f, toF.createNewOne());
          }
        }
      }

      BasicModElement run() {
        // The source root's properties go onto the existing target root instead of a new element.
        copySpecified(Objects.requireNonNull(obj.getModel()).getRoot(), (BasicModRoot)tm.getRoot());
        return found;
      }
    }.run();
  }

  /**
   * Sets source text on each source-aware target from the matching source, clearing it when the
   * source has none, then climbs both parent chains in step until either ends.
   */
  private static void copySources(@NotNull BasicElement src, @NotNull BasicModElement tgt) {
    if (tgt instanceof BasicModSourceAware) {
      BasicSourceAware s = ObjectUtils.tryCast(src, BasicSourceAware.class);
      ((BasicModSourceAware)tgt).setSourceText(s == null ? null : s.getSourceText());
    }
    BasicElement pSrc = src.getParent();
    BasicModElement pTgt = (BasicModElement)tgt.getParent();
    if (pSrc != null && pTgt != null) {
      copySources(pSrc, pTgt);
    }
  }

  /**
   * Schema children are collected with their whole subtree, not just the referenced parts.
   */
  private static boolean isFullCopyRoot(DasObject obj) {
    return obj instanceof DasSchemaChild;
  }

  public static void copyFamily(@NotNull Family<?> src, ModFamily<?> tgt, boolean makePortable) {
    for (BasicElement srcE : src) {
      copySingle(srcE, tgt, makePortable);
    }
  }

  public static @NotNull BasicModElement copySingle(@NotNull BasicElement obj, @NotNull ModFamily<?> tgtFamily, boolean makePortable) {
    BasicModElement tgt = tgtFamily.createNewOne();
    copyProperties(obj, tgt, true, makePortable);
    return tgt;
  }

  @Contract("!null,_,_,_,_->!null")
  private static BasicModElement copyFull(@Nullable BasicElement obj, @NotNull BasicElement srcParent, @NotNull BasicModElement parent, boolean sources, boolean makePortable) {
    BasicModElement res = null;
    copyProperties(srcParent, parent, sources, makePortable);
    for (Family<?> f : srcParent.getFamilies()) {
      if (f.isEmpty()) continue;
      ModFamily<?> tgtFamily = Objects.requireNonNull(((BasicModMixinElement)parent).familyOf(f.first().getKind()));
      for (BasicElement src : f) {
        BasicModElement tgt = tgtFamily.createNewOne();
        if (src == obj) {
          res = tgt;
          continue;
        }
        copyFull(null, src, tgt, sources, makePortable);
      }
    }
    return res;
  }

  /**
   * With full set, the reference closure is gathered for every descendant as well, so one call
   * covers a whole subtree.
   */
  public static void collectCopyTargetsRec(@NotNull BasicElement obj, @NotNull Set<BasicElement> collected, boolean full) {
    collectDependencies(obj, collected);

    if (full) {
      for (BasicElement child : obj.getChildren()) {
        collectCopyTargetsRec(child, collected, true);
      }
    }
  }

  /**
   * Handles the parent chain first with forceFull off, so ancestors are collected before e.
   * Returns true once e or an ancestor is a full-copy root: if e's parent is a schema child, that
   * parent's call collects its whole subtree and e returns true without being visited again.
   */
  private static boolean collectCopyTargets(@NotNull BasicElement e, boolean forceFull, @NotNull Set<BasicElement> collected) {
    BasicElement parent = e.getParent();
    if (parent != null) {
      boolean full = collectCopyTargets(parent, false, collected);
      if (full) return true;
    }
    boolean full = isFullCopyRoot(e) || forceFull;
    collectCopyTargetsRec(e, collected, full);
    return full;
  }

  private static <T extends BasicElement> void collectDependencies(@Nullable T e, @NotNull Set<BasicElement> collected) {
    if (e == null) return;
    // The set doubles as the visited mark, so reference cycles and shared targets are processed
    // once.
    if (!collected.add(e)) return;
    for (BasicMetaProperty<T, ?> prop : BasicMetaUtils.getMetaObject(e).getAllProperties()) {
      if (prop instanceof BasicMetaReference) {
        BasicMetaReference<T, ?> ref = BasicMetaReference.asRef(prop);
        BasicReference r = ref.get(e);

        final BasicMetaReferenceDesc<T, ?> desc = ref.getReferenceDesc();
        BasicElement tgt = BasicMetaUtils.resolve(e, desc, r);
        // Resolved targets go through collectCopyTargets, so their ancestors, and under a schema
        // child their whole subtree, are collected too; unresolved references are skipped.
        if (tgt != null) collectCopyTargets(tgt, false, collected);
      }
      else if (prop instanceof BasicMetaReferenceList) {
        BasicMetaReferenceList<T, ?> refList = BasicMetaReferenceList.asRefList(prop);
        List<BasicReference> list = refList.get(e);
        final BasicMetaReferenceDesc<T, ?> desc = refList.getReferenceDesc();
        for (BasicReference r : list) {
          BasicElement tgt = BasicMetaUtils.resolve(e, desc, r);
          if (tgt != null) collectCopyTargets(tgt, false, collected);
        }
      }
    }
  }

  private static <T extends BasicElement> void copyDependency(@NotNull T from, BasicModModel to, BasicReference r, BasicMetaReferenceDesc<T, ?> desc, boolean makePortable) {
    BasicElement dep = BasicMetaUtils.resolve(from, desc, r);
    if (dep != null) {
      copy(dep, to, makePortable);
    }
  }

  /**
   * A stored hash of 0 means none is stored, so one is computed from the meta properties; a stored
   * 42 is returned as is.
   */
  public static int hashCode(@NotNull BasicElement element) {
    int stored = element.getStoredHashCode();
    return stored == 0 ? BasicMetaUtils.hashCode(element) : stored;
  }

  public static boolean equals(@NotNull BasicElement o1, @NotNull BasicElement o2) {
    if (o1 == o2) return true;

    int hc1 = o1.getStoredHashCode();
    int hc2 = o2.getStoredHashCode();
    // Stored hashes reject only when both are non-zero and differ, such as 17 and 23; otherwise
    // the full property comparison decides.
    return (hc1 == 0 || hc2 == 0 || hc1 == hc2) && BasicMetaUtils.equals(o1, o2);
  }

  /**
   * Full copy without sources or portable conversion; unlike copy(BasicModel, ...), no write
   * session is opened on the new model's text storage.
   */
  public static BasicModModel snapshot(@NotNull ModelFactory factory, @NotNull BasicModel model) {
    BasicModModel target = factory.createModel(model.getDbms());
    target.modify(BasicModRoot.class, r -> copyFull(null, model.getRoot(), r, false, false));
    return target;
  }
}
