/*
 * Builds dotted qualified names for database model objects, and resolves names or ObjectPath
 * chains back to objects in a DasModel. A qualified name joins the names of an object's ancestor
 * chain from the top down. Matching walks that chain in the same order, consuming the string one
 * segment at a time, with case sensitivity taken from a CasingProvider. Path lookup first checks
 * that every segment has a known kind that reaches the root; if so it resolves the parent segment
 * first and works downward. Otherwise it rebuilds candidate paths from the meta model's paths to
 * root and searches all of them, optionally through a cache accessor.
 */
package com.intellij.database.util;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.view.DatabaseCoreUiService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QNameUtil {
  private QNameUtil() {
  }

  /**
   * A data source is named by its own name alone; any other element goes through the DasObject
   * overload.
   */
  public static @NlsSafe @NotNull String getQualifiedName(@Nullable DbElement element) {
    if (element instanceof DasDataSource) {
      return element.getName();
    }
    return getQualifiedName((DasObject)element);
  }

  public static @NlsSafe @NotNull String getQualifiedName(@Nullable DasObject element) {
    return getQualifiedName(element, DasUtil.TO_NAME);
  }

  public static @NlsSafe @NotNull String getQualifiedName(@Nullable ObjectPath element) {
    return element == null ? "" : element.getDisplayName();
  }

  /**
   * Each segment is rendered by the naming service's catToScript for the object's name and kind.
   */
  public static @NlsSafe @NotNull String getQualifiedName(@Nullable DasObject element, @NotNull final NamingService namingService) {
    return getQualifiedName(element, t1 -> namingService.catToScript(t1.getName(), t1.getKind(), true));
  }

  /**
   * The dasParents chain is reversed so the topmost object comes first, and a dot is added only
   * once the builder is non-empty. A chain named "db", "s", "t" yields "db.s.t", and leading empty
   * names never produce a leading dot.
   */
  public static @NlsSafe @NotNull String getQualifiedName(@Nullable DasObject element, @NotNull Function<? super DasObject, String> namer) {
    List<DasObject> parents = DasUtil.dasParents(element).toList();
    StringBuilder sb = new StringBuilder();
    for (DasObject par : ContainerUtil.reverse(parents)) {
      if (!sb.isEmpty()) sb.append(".");
      sb.append(namer.fun(par));
    }
    return sb.toString();
  }

  /**
   * True when the object's name matched zero characters, or when it is a prefix of fqn followed by
   * a dot. For fqn "a.b", an object named "a" gives 1 and charAt(1) is '.', so the result is true.
   * A full match of "a.b" gives false, so findByQName does not descend below an exact match.
   */
  public static boolean fqnStartsWith(@NotNull String fqn,
                                      @NotNull DasObject object,
                                      @NotNull Function<? super DasObject, String> namer,
                                      @NotNull CasingProvider provider) {
    int to = fqnMatch(fqn, object, namer, provider);
    return to == 0 || isDot(fqn, to);
  }

  /**
   * True only when the object's whole chain consumed the entire string, e.g. 3 for "a.b" matched
   * by the chain "a", "b".
   */
  public static boolean fqnEquals(@NotNull String fqn, @NotNull DasObject object, @NotNull Function<? super DasObject, String> namer, @NotNull CasingProvider provider) {
    return fqnMatch(fqn, object, namer, provider) == fqn.length();
  }

  /**
   * Walks the chain from the top and returns the index just past the object's own name. It returns
   * -1 on any mismatch, or when the object never appears in its own chain.
   */
  private static int fqnMatch(@NotNull String fqn, @NotNull DasObject object, @NotNull Function<? super DasObject, String> namer, @NotNull CasingProvider provider) {
    List<DasObject> parents = ContainerUtil.newArrayList(DasUtil.dasParents(object));
    Collections.reverse(parents);
    int from = 0;
    for (DasObject par : parents) {
      int to = fqnCmpStep(from, fqn, par, namer, provider);
      if (par == object) return to;
      // An empty name leaves the position unchanged, so such ancestors are skipped without needing
      // a separating dot.
      if (from == to) continue;
      // Every intermediate segment must be followed by a dot; isDot also rejects the -1 from a
      // failed step.
      if (!isDot(fqn, to)) return -1;
      from = to + 1;
    }
    return -1;
  }

  private static boolean isDot(@NotNull String fqn, int from) {
    return from != -1 && from < fqn.length() && fqn.charAt(from) == '.';
  }

  /**
   * Compares the object's name with fqn at offset from. Case is ignored when the quoted casing for
   * the object's kind is not sensitive. Returns from plus the name length, or -1. Example: fqn
   * "S.T", from 0 and name "s" with insensitive casing return 1.
   */
  public static int fqnCmpStep(int from, @NotNull String fqn, @NotNull DasObject object, @NotNull Function<? super DasObject, String> namer, @NotNull CasingProvider provider) {
    String name = namer.fun(object);
    int end = from + name.length();
    if (end > fqn.length()) return -1;
    Case c = provider.getCasing(object.getKind(), object).quoted;
    boolean m = fqn.regionMatches(!c.sensitive, from, name, 0, name.length());
    return m ? end : -1;
  }

  /**
   * The traverser expands only objects whose name is a dotted prefix of fqn, pruning unrelated
   * subtrees, and keeps those that match exactly. The model itself serves as the casing provider.
   */
  public static @NotNull JBIterable<DasObject> findByQName(@NotNull DasModel model,
                                                           @NotNull String fqn,
                                                           @NotNull Function<? super DasObject, String> namer) {
    return model.traverser()
      .expand(o -> fqnStartsWith(fqn, o, namer, model))
      .filter(o -> fqnEquals(fqn, o, namer, model))
      .traverse();
  }


  private static @NotNull Condition<DasObject> getNameCondition(@NotNull DasModel model, @NotNull ObjectPath path) {
    return DbSqlUtilCore.byName(path.name, path.isQuoted(), path.getIdentity(), model);
  }

  public static @NotNull JBIterable<DasObject> findByPath(@NotNull DasModel model, @Nullable ObjectPath path) {
    return findByPath(null, model, path, null);
  }

  public static @NotNull JBIterable<DasObject> findByPath(@Nullable Project project, @NotNull DasModel model, @Nullable ObjectPath path) {
    return findByPath(project, model, path, null);
  }

  public static @NotNull JBIterable<DasObject> findByRelPath(@Nullable Project project,
                                                             @NotNull DasModel model, @NotNull DasObject base, @Nullable ObjectPath path) {
    if (path == null) return JBIterable.empty();

    // The accessor answers ObjectPath.CURRENT with base and returns null for every other segment,
    // so those segments are searched normally. Unlike findByPath, this skips the validity check
    // and candidate rebuilding.
    return findBySinglePath(project, model, path, p -> p == ObjectPath.CURRENT ? JBIterable.of(base) : null);
  }

  public static @NotNull JBIterable<DasObject> findByPath(@Nullable Project project,
                                                          @NotNull DasModel model,
                                                          @Nullable ObjectPath path,
                                                          @Nullable Function<? super ObjectPath, ? extends JBIterable<DasObject>> cacheAccessor) {
    if (path == null) return JBIterable.empty();

    MetaModel metaModel = model.getMetaModel();

    // A path whose segments all have kinds, and whose top kind can sit under the root, is searched
    // directly.
    if (isValid(path, metaModel)) return findBySinglePath(project, model, path, cacheAccessor);

    Set<ObjectPath> paths = possiblePaths(path, metaModel);

    // Rebuilding must change an invalid path; getting the same path back counts as a broken
    // invariant.
    if (paths.contains(path)) throw new AssertionError("Invalid path transformed to itself");

    // With a cache accessor, candidates are resolved only through it, and the model is not
    // searched.
    if (cacheAccessor != null) {
      return JBIterable.from(paths).flatten(cacheAccessor);
    }

    return findByPaths(project, model, paths);
  }

  /**
   * Produces one candidate full path for each route to root that the meta model gives for the
   * highest segment in the known-kind run ending at the leaf. A leaf of kind NONE gives no
   * candidates.
   */
  private static @NotNull Set<ObjectPath> possiblePaths(@NotNull ObjectPath path, @NotNull MetaModel metaModel) {
    ObjectPath known = findLastKnownSegment(path);

    if (known.kind == ObjectKind.NONE) return Collections.emptySet(); // none of the paths are valid

    List<ObjectPart> unknown = new ArrayList<>();
    // The list starts at the known segment and goes upward, so index i lines up with entry i of
    // each kinds list.
    for (ObjectPath tmp = known; tmp != null; tmp = tmp.parent) unknown.add(tmp);

    Set<ObjectPath> res = new LinkedHashSet<>();

    for (List<ObjectKind> kinds : metaModel.getPathsToRoot(known.kind)) {
      ObjectPath uSeg = recreateUnknownSegment(unknown, kinds);
      // rebase attaches the path to the rebuilt chain. The LinkedHashSet drops duplicates and
      // keeps the meta model's order.
      ObjectPath complete = path.rebase(uSeg);
      res.add(complete);
    }

    return res;
  }

  /**
   * Builds the chain top-down from the second-to-last kind to index 0, so the last kind gets no
   * segment and the leaf carries kinds[0]. Example: unknown [t, x] with kinds [K0, K1, K2, K3]
   * gives an unnamed quoted K2 segment, then x as K1 under it, then t as K0. Unknown parts beyond
   * the list are dropped.
   */
  private static @Nullable ObjectPath recreateUnknownSegment(List<ObjectPart> unknown, List<ObjectKind> kinds) {
    ObjectPath res = null;
    for (int i = kinds.size() - 2; i >= 0; i--) {
      ObjectKind kind = kinds.get(i);
      ObjectPart up = i < unknown.size() ? unknown.get(i) : null;
      res = up == null ? ObjectPath.create("", kind, true, null, res) : ObjectPath
        .create(up.name, kind, up.isQuoted(), up.getIdentity(), res);
    }
    return res;
  }

  /**
   * Climbs from the leaf while the parent's kind is known, stopping below the first NONE parent or
   * at the top. A leaf of kind NONE is returned as is.
   */
  private static @NotNull ObjectPath findLastKnownSegment(@NotNull ObjectPath path) {
    ObjectPath known = path;
    if (known.kind != ObjectKind.NONE) {
      while (known.parent != null) {
        if (known.parent.kind == ObjectKind.NONE) break;
        known = known.parent;
      }
    }
    return known;
  }

  /**
   * Recursively requires a kind on every segment. The top segment's kind must have no parent
   * kinds, or allow ROOT as a parent.
   */
  private static boolean isValid(@NotNull ObjectPath path, MetaModel metaModel) {
    if (path.kind == ObjectKind.NONE) return false;
    if (path.parent == null) {
      JBIterable<ObjectKind> pks = metaModel.getParentKinds(path.kind);
      return pks.isEmpty() || pks.contains(ObjectKind.ROOT);
    }
    return isValid(path.parent, metaModel);
  }

  /**
   * Resolves the parent segment first, preferring a non-null cache answer. A step-up segment then
   * yields the distinct DasParent of each match; any other segment yields children of its kind
   * that pass the name condition. A top segment, or one under ROOT, is looked up among the model
   * roots.
   */
  private static JBIterable<DasObject> findBySinglePath(@Nullable Project project,
                                                        @NotNull DasModel model,
                                                        @NotNull ObjectPath path,
                                                        @Nullable Function<? super ObjectPath, ? extends JBIterable<DasObject>> cacheAccessor) {
    if (path.parent != null && path.parent.kind != ObjectKind.ROOT) {
      JBIterable<DasObject> parents = null;
      if (cacheAccessor != null) parents = cacheAccessor.fun(path.parent);
      if (parents == null) parents = findBySinglePath(project, model, path.parent, cacheAccessor);
      if (path.isStepUp()) {
        return parents.filterMap(DasObject::getDasParent).unique();
      }
      return parents.flatten(o -> getChildrenImpl(project, o, path.kind))
        .filter(getNameCondition(model, path));
    }
    else {
      return getModelRoots(project, model, path.kind).filter(getNameCondition(model, path));
    }
  }

  /**
   * When a project is given and the meta object declares no child of this kind, children come from
   * the database UI tree service rather than the model.
   */
  private static @NotNull JBIterable<DasObject> getChildrenImpl(@Nullable Project project, DasObject o, ObjectKind kind) {
    BasicMetaObject<?> meta = DbImplUtilCore.getMetaObject(o);
    JBIterable<DasObject> children =
      project != null && BasicMetaUtils.findChild(meta, kind) == null
      ? DatabaseCoreUiService.getInstance().treeChildren(project, o, kind).filter(DasObject.class)
      : o.getDasChildren(kind).filter(DasObject.class);
    return children;
  }

  /**
   * Applies the first candidate's name condition and parent check to every candidate. Parents are
   * resolved as one deduplicated set, then children of any candidate kind are filtered by that
   * name.
   */
  private static @NotNull JBIterable<DasObject> findByPaths(@Nullable Project project,
                                                            @NotNull DasModel model,
                                                            @NotNull Set<ObjectPath> paths) {
    final ObjectPath anyPath = ContainerUtil.getFirstItem(paths);
    // An empty candidate set, e.g. from a leaf of kind NONE, resolves to nothing.
    if (anyPath == null) return JBIterable.empty();

    Set<ObjectKind> kinds = ContainerUtil.map2Set(paths, p -> p.kind);
    Condition<DasObject> byName = getNameCondition(model, anyPath);
    if (anyPath.parent != null && anyPath.parent.kind != ObjectKind.ROOT) {
      return findByPaths(project, model, ContainerUtil.map2Set(paths, p -> p.parent))
        .<DasObject>flatten(o -> JBIterable.from(kinds).flatten(k -> o.getDasChildren(k)))
        .filter(byName);
    }
    else {
      return getModelRoots(project, model, kinds).filter(byName);
    }
  }

  /**
   * For a BasicModel, the root object's children of the kind come through the project-aware child
   * lookup. Kind NONE, or any other model, filters getModelRoots by kind.
   */
  private static @NotNull JBIterable<DasObject> getModelRoots(@Nullable Project project,
                                                              @NotNull DasModel model,
                                                              ObjectKind kind) {
    if (model instanceof BasicModel && kind != ObjectKind.NONE) {
      BasicRoot root = ((BasicModel)model).getRoot();
      return getChildrenImpl(project, root, kind);
    }
    else {
      return JBIterable.<DasObject>from(model.getModelRoots()).filter(DasUtil.byKind(kind));
    }
  }
  /**
   * Same split as the single-kind version over a set of kinds, except that a BasicModel is always
   * queried through its root, with no NONE check.
   */
  private static @NotNull JBIterable<DasObject> getModelRoots(@Nullable Project project,
                                                              @NotNull DasModel model,
                                                              Set<ObjectKind> kinds) {
    if (model instanceof BasicModel) {
      BasicRoot root = ((BasicModel)model).getRoot();
      return JBIterable.from(kinds).flatten(k -> getChildrenImpl(project, root, k));
    }
    else {
      return JBIterable.<DasObject>from(model.getModelRoots()).filter(o -> kinds.contains(o.getKind()));
    }
  }
}
