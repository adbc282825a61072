/*
 * Builds, combines, rewrites and converts tree patterns, where each TreePatternNode carries a
 * naming and an array of per-kind Groups whose children are further nodes. Text scopes of the form
 * "db:s1,s2|db2:s3" with backslash escapes are parsed by parseToState into a database-to-schemas
 * MultiMap, and fromScopeMap and scopeGroup turn that map into groups; serialize writes the
 * reverse. Union, intersection and minus all run through GroupedGroupFactory.mergeNodes, which
 * recurses by kind via processGrouped and subdivideChildren and asks the subclass hooks whether to
 * keep or drop each node and group. AW wraps group arrays as content-compared map keys, so
 * branches with equal subtrees get their namings merged by merge. mask, patternProcessor and
 * sorted rebuild trees and hand back the same instances when nothing changed.
 */
package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.introspection.IntrospectionScopes;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicNamespaceOwner;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.util.TreePatternNode.BaseNaming;
import com.intellij.database.util.TreePatternNode.Group;
import com.intellij.database.util.TreePatternNode.NegativeNaming;
import com.intellij.database.util.TreePatternNode.PatternWrapper;
import com.intellij.database.util.TreePatternNode.PositiveNaming;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import it.unimi.dsi.fastutil.ints.IntList;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreePatternUtils {
  /**
   * Keeps every node and every kind group, so anything present in any input survives; a merged
   * node with no surviving groups is dropped only when every input node at that position is null.
   */
  public static final GroupedGroupFactory UNION_PROCESSOR = new GroupedGroupFactory() {
    @Override
    protected boolean checkGroup(BaseNaming naming, ObjectKind kind, @NotNull Iterable<Group> value) {
      return true;
    }

    @Override
    protected boolean willDestroyEmpty(BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode> groups) {
      return !containsNotNull(groups);
    }

    @Override
    protected boolean checkNode(BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode> value) {
      return true;
    }
  };

  /**
   * A kind group survives only when every input node has it, and an empty merged node is dropped
   * as soon as any input node is missing.
   */
  public static final GroupedGroupFactory INTERSECTION_PROCESSOR = new GroupedGroupFactory() {
    @Override
    protected boolean checkGroup(BaseNaming naming, ObjectKind kind, @NotNull Iterable<Group> value) {
      return !containsNull(value);
    }

    @Override
    protected boolean willDestroyEmpty(BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode> groups) {
      return containsNull(groups);
    }

    @Override
    protected boolean checkNode(BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode> value) {
      return true;
    }
  };

  /**
   * Wraps an array so that equals and hashCode compare its contents, letting MultiMaps collect the
   * namings whose child group arrays are equal. A null array is allowed: two null wrappers are
   * equal. The hash is cached on first use, so the wrapped array must not change after the wrapper
   * is used as a key.
   */
  private static final class AW<T> {
    public final T[] array;
    private Integer myHashCode;

    AW(@Nullable T[] array) {
      this.array = array;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      AW<?> aw = (AW<?>)o;
      if (!Arrays.equals(array, aw.array)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (myHashCode != null) return myHashCode;
      return myHashCode = Arrays.hashCode(array);
    }
  }

  /**
   * Treats the first input as the minuend and the rest as subtracted. mergeChildren is false so
   * that groups keep their input order and duplicates; with set semantics an identical group in
   * the minuend and a subtrahend would collapse into one entry, and the subtraction would be lost.
   */
  public static final GroupedGroupFactory MINUS_PROCESSOR = new GroupedGroupFactory() {
    @Override
    public boolean mergeChildren() {
      return false;
    }

    // Keeps the first root as the minuend and drops subtracted roots that have no groups, so those
    // roots take no part in checkNode or willDestroyEmpty.
    @Override
    public TreePatternNode.Group @Nullable [] mergeRoots(@NotNull Iterable<TreePatternNode> nodes) {
      JBIterable<TreePatternNode> ji = JBIterable.from(nodes);
      return super.mergeRoots(ji.take(1).append(ji.skip(1).filter(n -> n.groups.length != 0)));
    }

    // A node is rejected when the minuend is absent here, or when the minuend has no groups and
    // any subtracted node is present. For example, a leaf "db1" minus a node "db1" yields null,
    // which removes db1.
    @Override
    protected boolean checkNode(BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode> value) {
      Iterator<TreePatternNode> it = value.iterator();
      if (!it.hasNext()) return false;
      TreePatternNode first = it.next();
      if (first == null) return false;
      while (it.hasNext()) {
        TreePatternNode n = it.next();
        if (n != null && first.groups.length == 0) {
          return false;
        }
      }
      return true;
    }

    // Only kinds the minuend has are kept; this relies on the minuend's entry coming first in each
    // per-kind collection.
    @Override
    protected boolean checkGroup(BaseNaming naming, ObjectKind kind, @NotNull Iterable<Group> value) {
      Iterator<Group> it = value.iterator();
      return it.hasNext() && (it.next() != null);
    }

    // When no kind group survives, the node stays as a leaf (NO_GROUPS) if some present input node
    // has no groups; otherwise the node is destroyed.
    @Override
    protected boolean willDestroyEmpty(BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode> groups) {
      for (TreePatternNode group : groups) {
        if (group != null && group.groups.length == 0) {
          return false;
        }
      }
      return true;
    }
  };

  /**
   * A sentinel that patternProcessor compares by identity: a processor returning it keeps the
   * group unchanged and nothing below it is visited.
   */
  public static final Group SKIP_PROCESSING = new Group(ObjectKind.NONE, null);

  /**
   * The four separator characters of the serialized form and their backslash-prefixed forms;
   * escape and unescape swap one list for the other.
   */
  private static final List<List<String>> ESCAPES = Arrays.asList(Arrays.asList("\\", ":", ",", "|"),
                                                                  Arrays.asList("\\\\", "\\:", "\\,", "\\|"));

  public static String escape(String s) {
    // For example, "a:b" becomes "a\:b".
    return StringUtil.replace(s, ESCAPES.get(0), ESCAPES.get(1));
  }

  private static String unescape(String s) {
    return StringUtil.replace(s, ESCAPES.get(1), ESCAPES.get(0));
  }

  public static TreePattern parse(@NotNull Dbms dbms, String s) {
    // The DBMS meta model decides whether the resulting tree has a database level above the
    // schemas.
    MultiMap<String, String> state = parseToState(s);
    return fromScopeMap(DbImplUtilCore.getMetaModel(dbms), state);
  }

  public static TreePattern parse(boolean multiDatabase, String s) {
    MultiMap<String, String> state = parseToState(s);
    return fromScopeMap(multiDatabase, state);
  }

  /**
   * Scans the text from the end, one '|'-separated segment at a time, using the escape-aware
   * lastIndexOf. A segment is used only if it holds exactly one unescaped ':'; the part before it
   * is the database, and the part after it is split on unescaped ',' into schema names, with empty
   * names dropped. For example, "a:x,y|b:" gives a with [x, y] and b with no schemas. Segments are
   * found backwards and then inserted in reverse, so the map order follows the text.
   */
  public static @NotNull MultiMap<String, String> parseToState(String s) {
    List<String> dbs = new ArrayList<>();
    List<Set<String>> schs = new ArrayList<>();

    int dbPos = s.length();
    while (dbPos > 0) {
      // lastIndexOf returns -1 when no '|' remains, so the segment then starts at 0.
      int curDbPos = lastIndexOf(s, '|', dbPos - 1) + 1;
      int dbEnd = lastIndexOf(s, ':', dbPos - 1, curDbPos);
      // A second unescaped ':' in the same segment makes dbEnd2 non-negative, and the segment is
      // skipped.
      int dbEnd2 = dbEnd == -1 ? -1 : lastIndexOf(s, ':', dbEnd - 1, curDbPos);
      if (dbEnd != -1 && dbEnd2 == -1) {
        dbs.add(unescape(s.substring(curDbPos, dbEnd)));
        Set<String> ss = new LinkedHashSet<>();
        schs.add(ss);
        int schPos = dbPos;
        while (schPos > 0) {
          int curSchPos = lastIndexOf(s, ',', schPos - 1, dbEnd);
          // When no ',' is left, curSchPos is -1 and the name starts right after the ':'; a
          // setting of -1 also ends the loop.
          String sch = unescape(s.substring(Math.max(dbEnd, curSchPos) + 1, schPos));
          if (!sch.isEmpty()) {
            ss.add(sch);
          }
          schPos = curSchPos;
        }
      }
      // Moves to the '|' before this segment; when curDbPos was 0 this reaches -1 and the scan
      // ends.
      dbPos = curDbPos - 1;
    }
    MultiMap<String, String> state = MultiMap.createLinked();
    for (int i = dbs.size() - 1; i >= 0; i--) {
      state.putValues(dbs.get(i), schs.get(i));
    }
    return state;
  }

  /**
   * Serializes a tree pattern into a string.
   */
  public static String serialize(TreePattern scope) {
    // Produces the form that parseToState reads. Without a DATABASE group, the schemas are written
    // under the database name "*", and an empty schema list yields "". Otherwise each database
    // node writes one segment per name it serializes to.
    StringBuilder res = new StringBuilder();
    Group dbG = scope.root.getGroup(ObjectKind.DATABASE);
    if (dbG == null) {
      // database-less meta structure
      if (!serializeSchemas(res, scope.root, JBIterable.of("*")))return "";
    }
    else {
      // A database group without children serializes to an empty string.
      if (dbG.children == null) return (res).toString();
      for (TreePatternNode child : dbG.children) {
        serializeSchemas(res, child, serializeNamings(child));
      }
    }
    return res.toString();
  }

  /**
   * Writes "db:schemas" once for each database name, all sharing the same schema text, with '|'
   * between segments; it returns false when the schema text is empty.
   */
  private static boolean serializeSchemas(StringBuilder res,
                                          TreePatternNode child,
                                          JBIterable<@NotNull String> dbs) {
    String scs = serializeSchemas(child);
    for (String db : dbs) {
      if (!res.isEmpty()) {
        res.append('|');
      }
      res.append(escape(db)).append(':').append(scs);
    }
    return !scs.isEmpty();
  }

  /**
   * Names from every group are joined by ',' into one list; kinds other than SCHEMA get a "[code]"
   * suffix that extractKindAndName strips again on parsing.
   */
  private static @NotNull String serializeSchemas(TreePatternNode child) {
    StringBuilder res = new StringBuilder();
    int start = res.length();
    for (Group group : child.groups) {
      serializeSchemaNames(group, group.kind == ObjectKind.SCHEMA ? null : group.kind.code(), res, start);
    }
    return res.toString();
  }

  private static void serializeSchemaNames(@NotNull Group scG, @Nullable String kind, StringBuilder res, int start) {
    for (String sch : JBIterable.of(scG.children).flatten(n -> serializeNamings(n))) {
      if (res.length() != start) res.append(',');
      if (kind != null) sch += ("[" + kind + "]");
      res.append(escape(sch));
    }
  }

  /**
   * A negative naming is written as each positive check of its pattern in braces, or as "*" when
   * it has none; its own names are not written. A positive naming is written as its plain names.
   */
  private static @NotNull JBIterable<@NotNull String> serializeNamings(TreePatternNode n) {
    if (n.naming instanceof NegativeNaming) {
      JBIterable<PatternWrapper> patterns = SmartPredicate.extractPositiveChecks(((NegativeNaming)n.naming).pattern).collect();
      return patterns.isEmpty() ? JBIterable.of("*") : patterns.map(p -> "{" + p.getText() + "}");
    }
    else {
      return JBIterable.of(n.naming.names).map(ObjectName::name);
    }
  }

  // escape-processing last index search
  public static int lastIndexOf(String s, char c, int from) {
    return lastIndexOf(s, c, from, 0);
  }

  /**
   * Searches backwards from index from down to index to, inclusive. A hit counts only if an even
   * number of backslashes directly precedes it. For example, in x\:y the ':' has one backslash
   * before it and is skipped, while in x\\:y it has two and index 3 is returned. The backslash run
   * is consumed before scanning resumes.
   */
  private static int lastIndexOf(String s, char c, int from, int to) {
    while (from >= to) {
      char cur = s.charAt(from--);
      if (cur != c) continue;
      int pos = from + 1;
      int slashes = 0;
      for (; from >= to; from--) {
        cur = s.charAt(from);
        if (cur != '\\') break;
        slashes += 1;
      }
      if (slashes % 2 == 0) return pos;
    }
    return -1;
  }

  /**
   * Returns (matched, total) over the owner's namespaces, where matched counts the namespaces the
   * scope selects.
   */
  public static @NotNull Couple<Integer> countNamespaces(@NotNull BasicNamespaceOwner namespaceOwner, @NotNull TreePattern scope) {
    int m = 0, n = 0;
    for (BasicNamespace namespace : namespaceOwner.getNamespaces()) {
      boolean shown = DataSourceSchemaMapping.matches(scope, namespace);
      if (shown) m += 1;
      n += 1;
    }
    return Couple.of(m, n);
  }

  /**
   * Returns the first child with a negative naming, or null when the group or its children are
   * missing.
   */
  public static @Nullable TreePatternNode findNegativeChild(@Nullable Group cg) {
    return cg == null || cg.children == null ? null : ContainerUtil.find(cg.children, c -> c.naming instanceof NegativeNaming);
  }

  public static @Nullable TreePatternNode findPositiveChild(@Nullable Group cg) {
    return cg == null || cg.children == null ? null : ContainerUtil.find(cg.children, c -> c.naming instanceof PositiveNaming);
  }

  public static String @NotNull [] toStringArray(@NotNull Iterable<String> names) {
    List<String> list = ContainerUtil.collect(names.iterator());
    return toStringArray(list);

  }

  public static String @NotNull [] toStringArray(@NotNull Collection<String> names) {
    return ArrayUtilRt.toStringArray(names);

  }

  /**
   * Includes names from both positive and negative children.
   */
  public static @NotNull JBIterable<ObjectName> getAllNames(@NotNull Group g) {
    return JBIterable.of(g.children).flatten(c -> JBIterable.of(c.naming.names));
  }

  /**
   * For each distinct naming produced by the subdivision, collects the covering node from each
   * input group, or null where a group has no node for it. The first pass records which layer keys
   * already supplied a covered node, so an uncovered id from such a layer adds no null. Among
   * uncovered ids, a null is added at most once per layer key, and always when the layer is null.
   */
  public static void subdivideChildren(@NotNull Iterable<Group> groups, @NotNull MultiMap<BaseNaming, TreePatternNode> subdiv) {
    TreePatternSubdivision.Subdivision<Pair<Integer, TreePatternNode>> subdivision = TreePatternSubdivision.generateSubdivision(groups);
    for (Pair<BaseNaming, IntList> datum : subdivision.data) {
      Collection<TreePatternNode> nodes = subdiv.getModifiable(datum.first);
      Set<Integer> usedGroups = new HashSet<>();
      datum.second.forEach(id -> {
        if (subdivision.isCovered(id)) usedGroups.add(subdivision.getLayer(id).first);
      });
      datum.second.forEach(id -> {
        Pair<Integer, TreePatternNode> layer = subdivision.getLayer(id);
        if (subdivision.isCovered(id)) {
          nodes.add(layer.second);
        }
        else if (layer == null || usedGroups.add(layer.first)) {
          nodes.add(null);
        }
      });
    }
  }

  /**
   * With mergeChildren, duplicate groups and duplicate subdivided entries collapse through set
   * collections before the factory builds the merged group.
   */
  private static @Nullable Group processGrouped(@NotNull ObjectKind kind, @NotNull Iterable<Group> groups, @NotNull GroupedGroupFactory fac) {
    Iterable<Group> grouped = fac.mergeChildren() ? ContainerUtil.newLinkedHashSet(groups) : groups;
    MultiMap<BaseNaming, TreePatternNode> children =
      fac.mergeChildren() ? MultiMap.createLinkedSet() : MultiMap.createLinked();
    subdivideChildren(grouped, children);
    return fac.create(children, kind);
  }

  /**
   * A node is valid only if no two of its groups share a kind.
   */
  public static boolean isValid(TreePatternNode node) {
    Set<ObjectKind> kinds = new HashSet<>();
    for (Group group : node.groups) {
      if (!kinds.add(group.kind)) return false;
    }
    return true;
  }

  public static final class GroupBuilder {
    public final List<TreePatternNode> children = new SmartList<>();

    public @Nullable Group build(@NotNull ObjectKind kind) {
      return build(kind, true);
    }

    public @Nullable Group build(@NotNull ObjectKind kind, boolean validate) {
      // An empty builder yields a null group rather than a group without children.
      TreePatternNode[] p = children.isEmpty() ? null : children.toArray(new TreePatternNode[0]);
      return p == null ? null : new Group(kind, p, validate);
    }

    public void add(@NotNull TreePatternNode node) {
      children.add(node);
    }

    /**
     * Children whose group arrays are equal by content are merged into nodes sharing that array,
     * with their namings combined by merge into at most one positive and one negative naming. For
     * example, leaf children "a" and "b" become one node named [a, b]. When no two children share
     * groups, the list is left untouched.
     */
    public void deduplicate() {
      if (children.size() < 2) return;
      MultiMap<AW<TreePatternNode.Group>, TreePatternNode> map = MultiMap.createLinked();
      for (TreePatternNode c : children) map.putValue(new AW<>(c.groups), c);
      if (map.size() == children.size()) return;
      List<TreePatternNode> newPos = new ArrayList<>();
      for (Map.Entry<AW<TreePatternNode.Group>, Collection<TreePatternNode>> entry : map.entrySet()) {
        if (entry.getValue().size() == 1) {
          newPos.add(ContainerUtil.getFirstItem(entry.getValue()));
        }
        else {
          TreePatternNode.BaseNaming[] merged = merge(JBIterable.from(entry.getValue()).map(x -> x.naming), false);
          if (merged == null) continue;
          for (BaseNaming naming : merged) {
            newPos.add(new TreePatternNode(naming, entry.getKey().array));
          }
        }
      }
      children.clear();
      children.addAll(newPos);
    }

    public static @NotNull GroupBuilder from(@Nullable Group g) {
      GroupBuilder builder = new GroupBuilder();
      if (g != null && g.children != null) {
        ContainerUtil.addAll(builder.children, g.children);
      }
      return builder;
    }
  }

  public static final class NodeBuilder {
    public final List<Group> groups = new SmartList<>();

    /**
     * Null groups are ignored, so callers can pass optional results directly.
     */
    public NodeBuilder addGroup(@Nullable Group g) {
      if (g != null) groups.add(g);
      return this;
    }

    public @NotNull TreePatternNode build(BaseNaming naming) {
      return new TreePatternNode(naming, buildGroups());
    }

    /**
     * Returns null instead of an empty array; buildGroups substitutes NO_GROUPS for that case.
     */
    public Group @Nullable [] buildGroupsOpt() {
      return groups.isEmpty() ? null : groups.toArray(new Group[0]);
    }

    public Group @NotNull [] buildGroups() {
      return ObjectUtils.chooseNotNull(buildGroupsOpt(), TreePatternNode.NO_GROUPS);
    }

    public static @NotNull NodeBuilder from(@Nullable TreePatternNode node) {
      return from(node == null ? null : node.groups);
    }

    public static @NotNull NodeBuilder from(Group @Nullable [] groups) {
      NodeBuilder b = new NodeBuilder();
      if (groups != null) ContainerUtil.addAll(b.groups, groups);
      return b;
    }
  }

  public static abstract class GroupedGroupFactory {
    /**
     * Merges the nodes collected under each naming. Namings whose merged group arrays come out
     * equal are gathered together so that they share one node; the result is null if no naming
     * survives.
     */
    public @Nullable Group create(@NotNull MultiMap<BaseNaming, TreePatternNode> c, ObjectKind kind) {
      MultiMap<AW<Group>, BaseNaming> mergedBranches = MultiMap.createLinkedSet();
      for (Map.Entry<BaseNaming, Collection<TreePatternNode>> entry : c.entrySet()) {
        Group[] merged = mergeNodes(entry.getKey(), kind, entry.getValue());
        if (merged == null) continue;
        mergedBranches.putValue(new AW<>(merged), entry.getKey());
      }
      if (mergedBranches.isEmpty()) return null;
      TreePatternNode[] children = createPositiveNodes(mergedBranches);
      return new Group(kind, children);
    }

    /**
     * Collects every kind used by any non-null input node, then files each node's groups by kind
     * and adds a null wherever a node lacks a kind or is itself null. This null is how checkGroup
     * and the other hooks see that an input is absent. For example, in a union of a node with a
     * SCHEMA group and a node with no groups, SCHEMA maps to [g, null]. Surviving kinds are merged
     * recursively through processGrouped. enter and leave bracket the call, including the early
     * return.
     */
    public @Nullable Group[] mergeNodes(@Nullable BaseNaming naming, @Nullable ObjectKind kind, @NotNull Iterable<TreePatternNode> nodes) {
      enter(naming, kind, nodes);
      if (!checkNode(naming, kind, nodes)) {
        leave(naming, kind, nodes);
        return null;
      }
      MultiMap<ObjectKind, Group> grouped = mergeChildren() ? MultiMap.createLinkedSet() : MultiMap.createLinked();
      Set<ObjectKind> allKinds = new LinkedHashSet<>();
      for (TreePatternNode node : nodes) {
        if (node == null) {
          continue;
        }

        for (Group group : node.groups) {
          allKinds.add(group.kind);
        }
      }

      for (TreePatternNode node : nodes) {
        Set<ObjectKind> currentKinds = null;
        if (node != null) {
          currentKinds = new HashSet<>();
          for (Group group : node.groups) {
            grouped.putValue(group.kind, group);
            currentKinds.add(group.kind);
          }
        }
        for (ObjectKind gkind : allKinds) {
          if (currentKinds == null || !currentKinds.contains(gkind)) {
            grouped.putValue(gkind, null);
          }
        }
      }
      List<Group> res = new SmartList<>();
      for (Map.Entry<ObjectKind, Collection<Group>> entry : grouped.entrySet()) {
        enterGroups(naming, kind, entry.getValue());
        if (checkGroup(naming, kind, entry.getValue())) {
          ContainerUtil.addAllNotNull(res, processGrouped(entry.getKey(), entry.getValue(), this));
        }
        leaveGroups(naming, kind, entry.getValue());

      }
      // If no group survives, willDestroyEmpty chooses between null, which drops the node, and
      // NO_GROUPS, which keeps it as a leaf.
      Group[] merged = !res.isEmpty() ? res.toArray(new Group[0])
                                      : willDestroyEmpty(naming, kind, nodes) ? null
                                                                              : TreePatternNode.NO_GROUPS;
      leave(naming, kind, nodes);
      return merged;
    }

    public @NotNull TreePattern merge(@NotNull Iterable<TreePattern> patterns) {
      // Roots are merged as a single wildcard-named node of kind NONE; a null result becomes
      // TreePattern.EMPTY.
      Group[] groups = mergeRoots(JBIterable.from(patterns).transform(p -> p.root));
      return groups == null ? TreePattern.EMPTY : new TreePattern(groups);
    }

    public @Nullable Group[] mergeRoots(@NotNull Iterable<TreePatternNode> nodes) {
      return mergeNodes(NegativeNaming.WILDCARD, ObjectKind.NONE, nodes);
    }

    public @Nullable Group mergeGroups(@NotNull ObjectKind kind, @NotNull Iterable<Group> groups) {
      return processGrouped(kind, groups, this);
    }

    protected abstract boolean checkGroup(BaseNaming naming, ObjectKind kind, @NotNull Iterable<Group> groups);

    protected abstract boolean checkNode(BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode> nodes);

    protected abstract boolean willDestroyEmpty(BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode> nodes);

    protected void enter(BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode> nodes) {
    }

    protected void leave(BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode> nodes) {

    }

    protected void enterGroups(BaseNaming naming, ObjectKind kind, Iterable<Group> groups) {
    }

    protected void leaveGroups(BaseNaming naming, ObjectKind kind, Iterable<Group> groups) {

    }

    /**
     * When true, the per-kind and per-naming collections are sets, so repeated groups and nodes
     * are merged once.
     */
    public boolean mergeChildren() {
      return true;
    }

    /**
     * Uses contains(null) directly for collections and falls back to iterating otherwise.
     */
    protected static boolean containsNull(Iterable<?> it) {
      if (it instanceof Collection) return ((Collection<?>)it).contains(null);
      for (Object o : it) {
        if (o == null) return true;
      }
      return false;
    }

    protected static boolean containsNotNull(Iterable<?> it) {
      for (Object o : it) {
        if (o != null) return true;
      }
      return false;
    }
  }

  /**
   * Debug dump with two spaces of indent per depth; positive children are printed before negative
   * ones.
   */
  public static StringBuilder print(@NotNull StringBuilder builder, @NotNull Group group, int depth) {
    builder.append("  ".repeat(depth)).append("kind: ");
    builder.append(group.kind).append("\n");
    printChildren(builder, group, depth + 1);
    return builder;
  }

  public static void printChildren(@NotNull StringBuilder builder, @NotNull Group group, int depth) {
    printChildren(builder, group, depth, false);
    printChildren(builder, group, depth, true);
  }


  private static void printChildren(@NotNull StringBuilder builder, @NotNull Group group, int depth, boolean negative) {
    if (group.children != null) {
      for (TreePatternNode n : group.children) {
        if ((n.naming instanceof NegativeNaming) == negative) {
          print(builder, n, depth);
        }
      }
    }
  }


  public static StringBuilder print(@NotNull StringBuilder builder, @NotNull TreePatternNode node, int depth) {
    builder.append("  ".repeat(depth)).append("name: ").append(node.naming).append("\n");
    return printChildren(builder, node, depth + 1);
  }

  public static StringBuilder printChildren(@NotNull StringBuilder builder, @NotNull TreePatternNode node, int depth) {
    for (Group n : node.groups) {
      print(builder, n, depth);
    }
    return builder;
  }

  /**
   * Merges the namings in each entry, which can yield both a positive and a negative naming; every
   * resulting node shares the entry's group array.
   */
  private static TreePatternNode @Nullable [] createPositiveNodes(@NotNull MultiMap<AW<Group>, BaseNaming> mergedBranches) {
    if (mergedBranches.isEmpty()) return null;
    List<TreePatternNode> positive = new ArrayList<>();
    for (Map.Entry<AW<Group>, Collection<BaseNaming>> entry : mergedBranches.entrySet()) {
      BaseNaming[] merged = merge(entry.getValue(), false);
      if (merged == null) continue;
      for (BaseNaming naming : merged) {
        positive.add(new TreePatternNode(naming, entry.getKey().array));
      }
    }
    return positive.toArray(TreePatternNode[]::new);
  }

  /**
   * Puts res into groups at pos, where pos -1 means the kind was absent. Without preserveOthers
   * only res is kept. A null res removes the slot, and for example [A, B] with pos 0 becomes [B];
   * a node whose only group is removed, or that keeps nothing, gets null and is dropped.
   */
  private static Group[] preserve(@NotNull Group[] groups, boolean preserveOthers, @Nullable Group res, int pos) {
    if (pos == -1) return preserveOthers ? res == null ? groups : ArrayUtil.append(groups, res)
                                         : res == null ? null : new Group[]{res};
    if (res == null) return preserveOthers && groups.length != 1 ? ArrayUtil.remove(groups, pos) : null;
    if (!preserveOthers) return new Group[]{res};
    Group[] clone = groups.clone();
    clone[pos] = res;
    return clone;
  }

  /**
   * Walks kinds level by level. mask[i] true keeps the named children at level i; false turns the
   * level into a wildcard that merges all its children under one wildcard node. Past the last
   * kind, NO_GROUPS is returned, so anything below is cut off.
   */
  private static @Nullable Group[] mask(@NotNull Group[] groups, @NotNull ObjectKind[] kinds, @NotNull boolean[] mask, int i, boolean preserveOthers) {
    if (i >= kinds.length) return TreePatternNode.NO_GROUPS;
    boolean wildcard = !mask[i];
    int idx = -1;
    for (int k = 0; k < groups.length; k++) {
      if (groups[k].kind == kinds[i]) {
        idx = k;
        break;
      }
    }
    // The kind is missing here; a wildcard level adds a synthesized wildcard node when the deeper
    // levels produce something, while a named level adds nothing.
    if (idx == -1) {
      Group res = null;
      if (wildcard) {
        Group[] children = mask(TreePatternNode.NO_GROUPS, kinds, mask, i + 1, preserveOthers);
        res = children == null ? null : new Group(
          kinds[i],
          new TreePatternNode[]{new TreePatternNode(NegativeNaming.WILDCARD, children)});
      }
      return preserve(groups, preserveOthers, res, -1);
    }
    Group group = groups[idx];
    // Each child is masked recursively; children whose result is null are dropped, and children
    // with equal masked groups are merged.
    if (!wildcard) {
      MultiMap<AW<Group>, BaseNaming> merged = MultiMap.createLinkedSet();
      if (group.children != null) {
        for (TreePatternNode child : group.children) {
          Group[] masked = mask(child.groups, kinds, mask, i + 1, preserveOthers);
          if (masked == null) continue;
          merged.putValue(new AW<>(masked), child.naming);
        }
      }
      TreePatternNode[] children = createPositiveNodes(merged);
      Group result = merged.isEmpty() ? null : new Group(kinds[i], children);
      return preserve(groups, preserveOthers, result, idx);
    }
    else {
      // Names at this level are discarded and the masked subtrees are unioned. For example, with
      // kinds [DATABASE, SCHEMA] and mask [false, true], databases d1{s1} and d2{s2} become one
      // wildcard database node whose SCHEMA group holds s1 and s2.
      Set<TreePatternNode> res = new LinkedHashSet<>();
      for (TreePatternNode node : JBIterable.of(group.children)) {
        Group[] grouped = mask(node.groups, kinds, mask, i + 1, preserveOthers);
        if (grouped == null) continue;
        res.add(new TreePatternNode(node.naming, grouped));
      }
      Group[] merged = UNION_PROCESSOR.mergeRoots(res);
      Group result =
        merged == null ? null
                       : new Group(
                         kinds[i], new TreePatternNode[]{new TreePatternNode(NegativeNaming.WILDCARD, merged)});
      return preserve(groups, preserveOthers, result, idx);
    }
  }

  public static @NotNull TreePattern union(@NotNull TreePattern... patterns) {
    return union(Arrays.asList(patterns));
  }

  public static @NotNull TreePattern union(@NotNull Iterable<TreePattern> patterns) {
    return UNION_PROCESSOR.merge(patterns);
  }

  public static @NotNull TreePattern intersect(@NotNull TreePattern... patterns) {
    return INTERSECTION_PROCESSOR.merge(JBIterable.of(patterns));
  }

  public static @NotNull TreePattern minus(@NotNull TreePattern... patterns) {
    return MINUS_PROCESSOR.merge(JBIterable.of(patterns));
  }

  public static @NotNull TreePattern diff(@NotNull TreePattern... patterns) {
    // Symmetric difference: everything in any pattern minus what is in all of them.
    return minus(union(patterns), intersect(patterns));
  }

  public static @NotNull TreePattern mask(@NotNull TreePattern pattern,
                                          @NotNull ObjectKind[] kinds,
                                          @NotNull boolean[] mask,
                                          boolean preserveOthers) {
    return new TreePattern(mask(pattern.root.groups, kinds, mask, 0, preserveOthers));
  }


  /**
   * Builds a group with one node named after the object, honoring its quoting, and with the
   * object's own kind.
   */
  public static @NotNull Group create(@NotNull DasObject obj, @Nullable Group... children) {
    return create(ObjectName.create(obj.getName(), DbSqlUtilCore.isQuoted(obj)), obj.getKind(), children);
  }

  public static @NotNull Group create(@Nullable ObjectName name, @NotNull ObjectKind kind, @Nullable Group... children) {
    return create(name == null ? null : Collections.singletonList(name), kind, children);
  }

  public static @NotNull Group create(@Nullable List<ObjectName> names, @NotNull ObjectKind kind, @Nullable Group... children) {
    return create(ObjectName.toArray(names), kind, children);
  }

  /**
   * Null children are filtered out, so the node's group array holds only real groups or NO_GROUPS.
   * A null names array gives a wildcard naming.
   */
  public static @NotNull Group create(ObjectName @Nullable [] names, @NotNull ObjectKind kind, Group @Nullable ... children) {
    if (children == null) children = TreePatternNode.NO_GROUPS;
    int nonNulls = 0;
    for (Group child : children) if (child != null) nonNulls += 1;
    if (nonNulls != children.length) {
      if (nonNulls == 0) {
        children = TreePatternNode.NO_GROUPS;
      }
      else {
        Group[] children2 = new Group[nonNulls];
        nonNulls = 0;
        for (Group child : children) if (child != null) children2[nonNulls++] = child;
        children = children2;
      }
    }
    BaseNaming naming = names == null ? NegativeNaming.WILDCARD : new PositiveNaming(names);
    return new Group(kind, new TreePatternNode[]{new TreePatternNode(naming, children)});
  }


  /**
   * Returns a replacement group, null to drop the group, or SKIP_PROCESSING to keep it without
   * visiting its children.
   */
  public interface PatternProcessor {
    @Nullable Group process(@NotNull Group group, @Nullable BaseNaming parent, @Nullable ObjectKind parentKind);
  }

  /**
   * Walks processed alongside mask. Only groups whose kind also appears at the matching mask node
   * are passed to the processor. Kinds present only in the mask are visited with an empty group so
   * the processor can create content. Unchanged subtrees keep their original instances, which lets
   * the caller detect "no change" by identity.
   */
  public static @NotNull TreePattern patternProcessor(@NotNull TreePattern processed, @NotNull TreePattern mask, @NotNull PatternProcessor processor) {
    Group[] newRoot = new Object() {
      public Group @Nullable [] visit(@Nullable TreePatternNode node, @Nullable TreePatternNode checker, @Nullable BaseNaming parent, @Nullable ObjectKind parentKind) {
        // Without a matching mask node the subtree is left as it is.
        if (checker == null) {
          return node == null ? null : node.groups;
        }
        else {
          NodeBuilder b = null;
          Map<ObjectKind, Group> newGroups = new LinkedHashMap<>();
          for (Group group : checker.groups) {
            newGroups.put(group.kind, group);
          }
          if (node != null) {
            for (int i = 0; i < node.groups.length; i++) {
              Group group = node.groups[i];
              newGroups.remove(group.kind);
              Group checkerGroup = checker.getGroup(group.kind);
              Group processed = group;
              if (checkerGroup != null) {
                processed = visit(group, checkerGroup, parent, parentKind);
              }
              // The builder is created at the first changed group and back-filled with the earlier
              // untouched groups. When nothing changes, the original array comes back and the
              // identity checks above succeed.
              if (processed != group && b == null) {
                b = new NodeBuilder();
                for (int k = 0; k < i; k++) {
                  b.addGroup(node.groups[k]);
                }
              }
              if (b != null && processed != null) {
                b.addGroup(processed);
              }
            }
          }
          // For mask-only kinds, a result that is the same empty temp group or null means the
          // processor added nothing.
          for (Group group : newGroups.values()) {
            Group temp = new Group(group.kind, null);
            Group processed = visit(temp, group, parent, parentKind);
            if (processed == temp || processed == null) {
              continue;
            }
            if (b == null) {
              b = NodeBuilder.from(node);
            }
            b.addGroup(processed);
          }
          return b == null ? node == null ? null : node.groups : b.buildGroupsOpt();
        }
      }
      // Runs the processor first, then pairs the children of the result with the mask group's
      // children by naming through subdivideChildren. Each entry is expected to hold exactly two
      // elements, one per group, with null where a side is missing.
      public @Nullable Group visit(@NotNull Group group, @NotNull Group checker, @Nullable BaseNaming parent, @Nullable ObjectKind parentKind) {
        Group procRes = processor.process(group, parent, parentKind);
        if (procRes == SKIP_PROCESSING) return group;
        if (procRes == null) return null;
        group = procRes;
        MultiMap<AW<Group>, BaseNaming> gluedChildren = MultiMap.createLinked();
        MultiMap<TreePatternNode.BaseNaming, TreePatternNode> p = MultiMap.createLinked();
        subdivideChildren(JBIterable.of(group, checker), p);
        for (Map.Entry<TreePatternNode.BaseNaming, Collection<TreePatternNode>> entry : p.entrySet()) {
          Iterator<TreePatternNode> it = entry.getValue().iterator();
          TreePatternNode p1 = it.next();
          TreePatternNode p2 = it.next();

          Group[] processed = visit(p1, p2, entry.getKey(), group.kind);
          gluedChildren.putValue(new AW<>(processed), entry.getKey());
        }
        return createNewIfChanged(group, gluedChildren);
      }

      // Reuses each child whose naming maps to the very same group array. The group is rebuilt
      // only when the child count differs or some array changed identity. Children whose new
      // groups are null are dropped, and a rebuilt group with no children becomes null.
      private static Group createNewIfChanged(@NotNull Group group, @NotNull MultiMap<AW<Group>, BaseNaming> children) {
        Map<BaseNaming, TreePatternNode> pool = new HashMap<>();
        if (group.children != null) {
          for (TreePatternNode child : group.children) {
            pool.put(child.naming, child);
          }
        }
        boolean changed = pool.size() != children.size();
        GroupBuilder builder = new GroupBuilder();
        for (Map.Entry<AW<Group>, Collection<BaseNaming>> entry : children.entrySet()) {
          BaseNaming[] merged = merge(entry.getValue(), false);
          if (merged == null) continue;
          for (BaseNaming naming : merged) {
            TreePatternNode node = pool.get(naming);
            if (node == null || node.groups != entry.getKey().array) {
              changed = true;
              node = entry.getKey().array == null ? null : new TreePatternNode(naming, entry.getKey().array);
            }
            ContainerUtil.addIfNotNull(builder.children, node);
          }
        }
        return changed ? builder.build(group.kind) : group;
      }
    }.visit(processed.root, mask.root, null, null);
    // A root array that is the same instance means nothing was processed, so the input pattern is
    // returned.
    return newRoot == processed.root.groups ? processed : new TreePattern(newRoot);
  }

  /**
   * True only for a group whose single child is a bare wildcard: a negative naming with no names
   * and no groups.
   */
  public static boolean isWildcard(@Nullable Group g) {
    return g != null && g.children != null && g.children.length == 1 &&
           isWildcard(g.children[0]);
  }

  public static boolean isWildcard(@Nullable TreePatternNode n) {
    return n != null && n.naming instanceof NegativeNaming &&
           n.naming.names.length == 0 && n.groups.length == 0;
  }


  /**
   * Produces a canonical form: groups sorted by kind, nodes by BY_FIRST, names sorted, and nodes
   * with equal groups merged. The same instances are returned where nothing changed.
   */
  public static @NotNull TreePattern sorted(@NotNull TreePattern pattern) {
    TreePatternNode sortedRoot = sorted(pattern.root);
    return sortedRoot == pattern.root ? pattern : new TreePattern(sortedRoot);
  }

  private static @NotNull TreePatternNode sorted(@NotNull TreePatternNode node) {
    Group[] newGroups = sorted(node.groups, Group.BY_KIND);
    BaseNaming naming = sorted(node.naming);
    return newGroups == node.groups && naming == node.naming ? node : new TreePatternNode(naming, newGroups);
  }

  /**
   * Sorts each element recursively and copies the array only at the first changed element or the
   * first out-of-order pair. Because an out-of-order pair always triggers the copy, the input
   * array is never reordered.
   */
  private static @NotNull <T> T[] sorted(T[] items, Comparator<? super T> comp) {
    T[] newItems = null;
    boolean unsorted = false;
    for (int i = 0; i < items.length; i++) {
      T newItem = items[i] instanceof TreePatternNode.Group ? (T)sorted((TreePatternNode.Group)items[i])
                                                            : (T)sorted((TreePatternNode)items[i]);
      if (!unsorted && i != 0) {
        unsorted = comp.compare(items[i - 1], items[i]) > 0;
      }
      if (newItems != null) {
        newItems[i] = newItem;
      }
      else if (newItem != items[i] || unsorted) {
        newItems = (T[])Array.newInstance(items[i].getClass(), items.length);
        System.arraycopy(items, 0, newItems, 0, i);
        newItems[i] = newItem;
      }
    }
    if (unsorted) Arrays.sort(newItems != null ? newItems : items, comp);
    return newItems != null ? newItems : items;
  }

  /**
   * An empty input gives null, and a single naming is returned unchanged. Otherwise the positive
   * names are pooled, and the negative names are pooled with the negative patterns unioned. The
   * result is [positive], [positive, negative], [negative] or null. For example, positive [a, b]
   * and [b] merge into one positive naming [a, b].
   */
  private static BaseNaming @Nullable [] merge(@NotNull Iterable<? extends BaseNaming> namings, boolean sort) {
    Iterator<? extends BaseNaming> it = namings.iterator();
    if (!it.hasNext()) return null;
    BaseNaming naming = it.next();
    if (!it.hasNext()) return new BaseNaming[]{naming};
    Set<ObjectName> positive = new LinkedHashSet<>();
    Set<ObjectName> negative = new LinkedHashSet<>();
    boolean hasNegative = false;
    SmartPredicate<PatternWrapper> pattern = SmartPredicate.none();
    while (naming != null) {
      boolean n = naming instanceof NegativeNaming;
      Set<ObjectName> target;
      if (n) {
        pattern = pattern.union(((NegativeNaming)naming).pattern);
        hasNegative = true;
        target = negative;
      }
      else {
        target = positive;
      }
      ContainerUtil.addAll(target, naming.names);
      naming = it.hasNext() ? it.next() : null;
    }
    if (hasNegative) {
      // A name listed by some positive naming is no longer excluded, and positive names already
      // matched by the combined pattern are removed as redundant.
      negative.removeAll(positive);
      removeByPattern(positive, pattern);
    }
    PositiveNaming pn = positive.isEmpty() ? null : new PositiveNaming(prepare(positive, sort));
    if (hasNegative) {
      NegativeNaming nn = new NegativeNaming(pattern, prepare(negative, sort));
      if (pn == null) return new BaseNaming[]{nn};
      return new BaseNaming[]{pn, nn};
    }
    else {
      return pn == null ? null : new BaseNaming[]{pn};
    }
  }

  private static ObjectName[] prepare(Set<ObjectName> names, boolean sort) {
    ObjectName[] res = ObjectName.toArray(names);
    if (sort) {
      Arrays.sort(res);
    }
    return res;
  }

  private static void removeByPattern(Set<ObjectName> positive, SmartPredicate<PatternWrapper> pattern) {
    positive.removeIf(n -> PatternWrapper.evaluate(pattern, n));
  }

  /**
   * Sorts the children and then merges those sharing equal groups; the group is rebuilt only if
   * the children array changed.
   */
  private static @NotNull Group sorted(@NotNull Group g) {
    Group p = g;
    TreePatternNode[] nodes = g.children == null ? null : sorted(g.children, TreePatternNode.BY_FIRST);
    nodes = tighten(nodes);
    return nodes == g.children ? p : new Group(g.kind, nodes);
  }

  /**
   * Like GroupBuilder.deduplicate but with sorted names, and it returns the same array when no two
   * nodes share equal groups.
   */
  private static TreePatternNode[] tighten(TreePatternNode[] c) {
    if (c == null) return null;
    MultiMap<AW<Group>, TreePatternNode> grouping = MultiMap.createLinked();
    for (TreePatternNode node : c) {
      grouping.putValue(new AW<>(node.groups), node);
    }
    if (c.length == grouping.size()) return c;
    if (grouping.isEmpty()) return null;

    List<TreePatternNode> children = new ArrayList<>(grouping.size());
    for (Map.Entry<AW<Group>, Collection<TreePatternNode>> entry : grouping.entrySet()) {
      if (entry.getValue().size() == 1) {
        children.add(ContainerUtil.getFirstItem(entry.getValue()));
      }
      else {
        BaseNaming[] merged = merge(JBIterable.from(entry.getValue()).transform(node -> node.naming), true);
        if (merged == null) continue;
        for (BaseNaming naming : merged) {
          children.add(new TreePatternNode(naming, Objects.requireNonNull(entry.getKey().array)));
        }
      }
    }
    return children.toArray(new TreePatternNode[0]);
  }

  /**
   * Reuses the naming when its names are already in order; a negative naming keeps its pattern.
   */
  private static @NotNull <N extends BaseNaming> N sorted(@NotNull N naming) {
    boolean unsorted = false;
    ObjectName @NotNull [] names = naming.names;
    for (int i = 1, s = names.length; i < s && !unsorted; i++) {
      unsorted = names[i - 1].compareTo(names[i]) > 0;
    }
    if (!unsorted) return naming;
    ObjectName[] newNames = names.clone();
    Arrays.sort(newNames);
    return naming instanceof NegativeNaming
           ? (N)new NegativeNaming(((NegativeNaming)naming).pattern, newNames)
           : (N)new PositiveNaming(newNames);
  }

  public static @NotNull String exportScope(@NotNull MetaModel meta, @NotNull TreePattern pattern) {
    return IntrospectionScopes.exportState(meta, pattern);
  }

  /**
   * If the meta model has a database level, keys are database names and values are their schemas;
   * otherwise every value is treated as a schema and the keys are ignored.
   */
  public static @NotNull TreePattern fromScopeMap(@NotNull BasicMetaModel<?> meta, @NotNull MultiMap<String, String> scope) {
    BasicMetaObject<?> metaDb = BasicMetaUtils.findChild(meta.root, ObjectKind.DATABASE);
    Group[] g = metaDb != null
                ? scopeGroup(scope.keySet(), ObjectKind.DATABASE, db -> scopeGroup(scope.get(db), ObjectKind.SCHEMA, null))
                : scopeGroup(scope.values(), ObjectKind.SCHEMA, null);
    return new TreePattern(g);
  }

  public static @NotNull TreePattern fromScopeMap(boolean multiDatabase, @NotNull MultiMap<String, String> scope) {
    Group[] g = multiDatabase
                ? scopeGroup(scope.keySet(), ObjectKind.DATABASE, db -> scopeGroup(scope.get(db), ObjectKind.SCHEMA, null))
                : scopeGroup(scope.values(), ObjectKind.SCHEMA, null);
    return new TreePattern(g);
  }

  /**
   * Names are sorted, and each may carry a "[code]" suffix choosing its kind; the TreeMap orders
   * the groups by kind. Each name becomes its own node, with child groups from the callback, and
   * deduplicate then merges nodes with equal child groups.
   */
  private static Group[] scopeGroup(Collection<String> names, ObjectKind defKind, Function<String, Group[]> child) {
    Map<ObjectKind, GroupBuilder> groups = FactoryMap.createMap(k -> new GroupBuilder(), TreeMap::new);
    for (String name : ContainerUtil.sorted(names)) {
      Pair<ObjectKind, String> kindAndName = extractKindAndName(name, defKind);
      Group[] schemas = child == null ? null : child.fun(kindAndName.second);
      groups.get(kindAndName.first).children.add(
        new TreePatternNode(createNaming(kindAndName.second), schemas == null ? TreePatternNode.NO_GROUPS : schemas));
    }
    List<Group> res = new ArrayList<>(groups.size());
    for (Map.Entry<ObjectKind, GroupBuilder> entry : groups.entrySet()) {
      entry.getValue().deduplicate();
      res.add(entry.getValue().build(entry.getKey()));
    }
    return res.toArray(TreePatternNode.NO_GROUPS);
  }

  /**
   * Splits a trailing "[code]" that ObjectKind.getKind recognizes; an unrecognized code leaves the
   * brackets in the name and uses defKind.
   */
  private static @NotNull Pair<ObjectKind, String> extractKindAndName(String name, ObjectKind defKind) {
    int kS = name.endsWith("]") ? name.lastIndexOf('[') : -1;
    ObjectKind kind = null;
    if (kS != -1) {
      String code = name.substring(kS + 1, name.length() - 1);
      kind = ObjectKind.getKind(code);
      if (kind != null) name = name.substring(0, kS);
    }
    if (kind == null) kind = defKind;

    return Pair.create(kind, name);
  }

  /**
   * "*" is the wildcard and "{text}" is a negative naming built from the pattern text. Anything
   * else is a single quoted positive name, so a literal name wrapped in braces cannot be
   * expressed.
   */
  private static @NotNull TreePatternNode.BaseNaming createNaming(String name) {
    BaseNaming naming;
    if (name.equals("*")) naming = NegativeNaming.WILDCARD;
    else if (name.startsWith("{") && name.endsWith("}")) {
      String text = name.substring(1, name.length() - 1);
      PatternWrapper pattern = PatternWrapper.create(text);
      naming = new NegativeNaming(SmartPredicate.create(pattern));
    }
    else {
      naming = new PositiveNaming(ObjectName.quoted(name));
    }
    return naming;
  }


  private static void breakDown(
    @NotNull MetaModel meta,
    @NotNull TreePatternNode node,
    @NotNull String database,
    @NotNull MultiMap<String, String> scope) {
    for (TreePatternNode.Group group : node.groups) {
      breakDown(meta, group, database, scope);
    }
  }

  /**
   * Only kinds that are meta-model namespaces are recorded. A negative naming is recorded as "*"
   * and a positive one as each of its names.
   */
  private static void breakDown(
    @NotNull MetaModel meta,
    @NotNull TreePatternNode.Group group,
    @NotNull String database, @NotNull MultiMap<String, String> scope) {
    if (!meta.getNamespaces().contains(group.kind)) return;
    if (group.children != null) {
      for (TreePatternNode child : group.children) {
        if (child.naming instanceof NegativeNaming) {
          addToScope("*", group.kind, child, meta, database, scope);
        }
        else {
          for (ObjectName name : child.naming.names) {
            addToScope(name.name, group.kind, child, meta, database, scope);
          }
        }
      }
    }
  }

  private static void addToScope(
    @NotNull String name,
    @NotNull ObjectKind kind,
    @NotNull TreePatternNode node,
    @NotNull MetaModel meta,
    @NotNull String database,
    @NotNull MultiMap<String, String> scope) {
    // A database name registers its key even when it has no schemas, and the walk continues with
    // it as the current database; other kinds are recorded under the current database.
    if (kind == ObjectKind.DATABASE) {
      scope.getModifiable(name);
      breakDown(meta, node, name, scope);
    }
    else {
      scope.putValue(database, name);
      breakDown(meta, node, database, scope);
    }
  }


  /**
   * With nullize, an empty object name becomes a null name.
   */
  public static ObjectName nameOf(@Nullable DasObject o, boolean nullize) {
    return o == null
           ? null
           : ObjectName.create(nullize ? StringUtil.nullize(o.getName()) : o.getName(), DbSqlUtilCore.isQuoted(o));
  }

  public static ObjectName nameOf(@Nullable DasObject o) {
    return nameOf(o, false);
  }

  public static ObjectName nameOf(@Nullable ObjectPath p) {
    return p == null ? null : ObjectName.create(p.name, p.isQuoted());
  }

  public static @NotNull TreePattern create(@NotNull ObjectPath path) {
    return new TreePattern(createGroup(path));
  }

  /**
   * Walks from the path's leaf up to its root, wrapping each level's group as the only child of
   * its parent's node; a level whose name is null becomes a wildcard.
   */
  private static @Nullable Group createGroup(@NotNull ObjectPath path) {
    Group g = null;
    ObjectPath p = path;
    while (p != null) {
      g = create(nameOf(p), p.kind, g);
      p = p.parent;
    }
    return g;
  }

  /**
   * A null string yields a pattern built from an empty map.
   */
  @Contract(pure = true)
  public static @NotNull TreePattern importPattern(@NotNull Dbms dbms, @Nullable String string) {
    MultiMap<String, String> map = MultiMap.createLinkedSet();
    if (string != null) IntrospectionScopes.importStateToMap(string, map);
    return fromScopeMap(DbImplUtilCore.getMetaModel(dbms), map);
  }

  @Contract(pure = true)
  public static @NotNull TreePattern patternFromPattern(@NotNull Dbms dbms, @Nullable String string) {
    MultiMap<String, String> map = MultiMap.createLinkedSet();
    IntrospectionScopes.fromSchemaPatternToMap(string, map);
    return fromScopeMap(DbImplUtilCore.getMetaModel(dbms), map);
  }
}
