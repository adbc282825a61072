/*
 * Tests whether a data source or database object is covered by import patterns at some point in an
 * SQL file. Each state holds a TreePattern and links to the previous state. A Shared part,
 * carrying the file and an optional overlay pattern, is common to the whole chain. A lookup first
 * tries the overlay and then the state's own pattern. Matching descends the pattern tree from the
 * data source name down through the object's ancestors to the object itself.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.Casing;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.impl.SqlFileImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlImportState {
  public final SqlImportState prevState;
  public final Shared shared;
  public final PsiElement element;
  public final boolean isEnclosing;
  public final TreePattern state;

  public static class Shared {
    public final SqlFile file;
    public final TreePattern overlay;

    public Shared(@NotNull SqlFile file, @Nullable TreePattern overlay) {
      this.file = file;
      this.overlay = overlay;
    }
  }

  public SqlImportState(@Nullable  PsiElement element,
                        boolean isEnclosing,
                        @NotNull Shared shared,
                        @NotNull TreePattern state,
                        @Nullable SqlImportState prevState) {
    this.element = element;
    this.isEnclosing = isEnclosing;
    this.shared = shared;
    this.state = state;
    this.prevState = prevState;
  }

  /**
   * The data source name comes from the data source itself. Casing comes from its model, or from
   * the file's casing provider when there is no data source.
   */
  public boolean isImported(@Nullable DasDataSource dataSource, @Nullable DasObject obj) {
    return isImported(dataSource == null ? null : SqlImportUtil.getDataSourceName(dataSource),
                      dataSource != null ? dataSource.getModel() : ((SqlFileImpl)shared.file).getCasingProvider(), obj);
  }

  public boolean isImported(@Nullable ObjectName dsName, @NotNull CasingProvider casingProvider, @Nullable DasObject obj) {
    // A match in the overlay pattern is enough. The state's own pattern is only checked when the
    // overlay is absent or does not match.
    return shared.overlay != null && isImported(shared.overlay, dsName, obj, casingProvider) ||
           isImported(state, dsName, obj, casingProvider);
  }

  public static boolean isImported(@NotNull TreePattern state, @Nullable ObjectName dsName, @Nullable DasObject obj, @NotNull CasingProvider casingProvider) {
    // Asking about neither a data source nor an object counts as imported.
    if (dsName == null && obj == null) return true;
    Set<TreePatternNode> nodes = new HashSet<>();
    state.root.matchedChildren(dsName, Casing.EXACT, SqlImportUtil.DATA_SOURCE, nodes);
    // With no object, the question is only whether some pattern child matches the data source name
    // exactly.
    if (obj == null) return !nodes.isEmpty();

    // When no data source name is given and nothing matched, the wildcard FAKE_NODE becomes the
    // root, so object matching can still proceed.
    if (dsName == null && nodes.isEmpty()) nodes.add(FAKE_NODE);
    return !match(nodes, obj, casingProvider).isEmpty();
  }

  private static final TreePatternNode FAKE_NODE = new TreePatternNode(TreePatternNode.NegativeNaming.WILDCARD, TreePatternNode.NO_GROUPS);

  /**
   * Recurses up to the topmost ancestor below ROOT, then matches downward. For table T in schema S
   * of database D, match(T) calls match(S), which calls match(D). D is matched against the roots,
   * S against D's matches, and T against S's matches. An empty set at any level ends the walk with
   * no match.
   */
  private static Set<TreePatternNode> match(@NotNull Set<TreePatternNode> roots, @NotNull DasObject obj, @NotNull CasingProvider casingProvider) {
    DasObject parent = obj.getDasParent();
    Set<TreePatternNode> parentNodes = parent == null || parent.getKind() == ObjectKind.ROOT ? roots : match(roots, parent, casingProvider);
    if (parentNodes.isEmpty()) return parentNodes;

    Set<TreePatternNode> res = new HashSet<>();
    ObjectKind kind = obj.getKind();
    // External schemas are matched as ordinary schemas, both here and in traces.
    if (kind == ObjectKind.EXTERNAL_SCHEMA) kind = ObjectKind.SCHEMA;
    Casing casing = casingProvider.getCasing(kind, obj);
    ObjectName name = TreePatternUtils.nameOf(obj, true);
    for (TreePatternNode node : parentNodes) {
      node.matchedChildren(name, casing, kind, res);
    }
    // An unnamed object that matched nothing passes the wildcard node on, so its named descendants
    // can still match.
    if (name == null && res.isEmpty()) res.add(FAKE_NODE);
    return res;
  }

  /**
   * Appends the tracer's steps to the kinds and names lists in order. When contexts is given, it
   * receives only the step objects that are DasObjects, so it can end up shorter than the other
   * two lists. A null tracer leaves all lists unchanged.
   */
  public static void getPartialTrace(@Nullable SqlDialectImplUtilCore.ObjectTracer<?> tracer,
                                     @NotNull List<ObjectKind> kinds,
                                     @NotNull List names,
                                     @Nullable List<DasObject> contexts) {
    if (tracer != null) {
      SqlDialectImplUtilCore.ObjectTracer.ObjectTraceIt<?> it = tracer.trace();
      while (it.hasNext()) {
        Object obj = it.next();
        ObjectKind kind = it.getKind();
        kinds.add(kind == ObjectKind.EXTERNAL_SCHEMA ? ObjectKind.SCHEMA : kind);
        names.add(new ObjectName(it.getName(), it.isQuoted()));
        if (contexts != null) {
          if (obj instanceof DasObject) contexts.add((DasObject)obj);
        }
      }
    }
  }
}
