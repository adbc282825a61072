/*
 * Keeps a data source's schema mapping. It holds an ordered list of substitutions, each sending
 * object paths that match a tree pattern to a snapshot id and an optional base path, plus an
 * introspection scope pattern and a boolean flag. Matching walks an object path or a model object
 * from its top ancestor down: at each level it takes the pattern node's group for the object's
 * kind and collects the children whose names match. put first cuts the new pattern out of older
 * substitutions, get takes the first exact match, and map rebuilds the path under that
 * substitution's base path. serialize and deserialize write and read the state through an XStream
 * hierarchical stream and leave default values out.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternSerialization;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps object paths matched by substitution patterns to snapshot ids and base paths,
 * and holds the introspection scope.
 */
public class DataSourceSchemaMapping {
  /**
   * Pattern entries with this name also match the namespace that reports itself current, besides
   * entries naming it directly.
   */
  public static final ObjectName CURRENT_NAMESPACE_NAME = ObjectName.quoted("@");
  /**
   * get checks these in list order; put appends each new entry last after cutting its pattern out
   * of the older ones.
   */
  private final List<Substitution> mySubstitutions = new ArrayList<>();

  private TreePattern myIntrospectionScope = TreePattern.EMPTY;
  /**
   * Defaults to true; serialize writes it only when false, and deserialize restores true when the
   * attribute is absent.
   */
  private boolean myUseMiniCat = true;

  /**
   * Unlike the static isIntrospected, this also requires non-namespace elements to match the
   * scope; root-kind objects always pass.
   */
  public boolean isIntrospected(@NotNull BasicElement e) {
    return matches(myIntrospectionScope, e);
  }

  public static boolean matches(@NotNull TreePattern scope, @NotNull ObjectPath path) {
    // A path matches when at least one pattern node is reached at its last level. Unlike
    // matchesExact, that node may still have child groups, so an ancestor of deeper pattern
    // entries also matches.
    return !match(scope.root, path).isEmpty();
  }

  public static boolean matches(@NotNull TreePattern scope, @NotNull DasObject obj) {
    // Root-kind objects match any scope without walking the pattern.
    return obj.getKind() == ObjectKind.ROOT || match(scope.root, obj).isNotEmpty();
  }

  public static boolean isIntrospected(@Nullable TreePattern scope, @NotNull DasObject obj) {
    // A null scope means no restriction, so every object counts as introspected.
    return scope == null
           || obj instanceof BasicRoot // roots are kept
           || !(obj instanceof DasNamespace) // non-namespace objects are kept
           || matches(scope, obj); // namespaces are kept only if they match the scope
  }


  public @NotNull TreePattern getIntrospectionScope() {
    return myIntrospectionScope;
  }

  public void setIntrospectionScope(@NotNull TreePattern introspectionScope) {
    myIntrospectionScope = introspectionScope;
  }

  public boolean isUseMiniCat() {
    return myUseMiniCat;
  }

  public void setUseMiniCat(boolean useMiniCat) {
    myUseMiniCat = useMiniCat;
  }

  /**
   * prune runs first so that older substitutions no longer claim paths in where, and the new entry
   * is not shadowed there.
   */
  public void put(@NotNull TreePattern where, @NotNull String snapshotId, @NotNull ObjectPath what) {
    prune(where);
    mySubstitutions.add(new Substitution(where, snapshotId, what));
  }

  /**
   * Each substitution keeps its snapshot id and base path, and its pattern is reduced by
   * TreePatternUtils.minus. Entries whose pattern becomes empty are dropped, and the rest keep
   * their order.
   */
  public void prune(@NotNull TreePattern pattern) {
    List<Substitution> newSubs = new ArrayList<>();
    for (Substitution s : mySubstitutions) {
      TreePattern newPattern = TreePatternUtils.minus(s.where, pattern);
      if (!newPattern.isEmpty()) newSubs.add(new Substitution(newPattern, s.snapshotId, s.basePath));
    }
    mySubstitutions.clear();
    mySubstitutions.addAll(newSubs);
  }

  /**
   * Copies the entries rather than the list object, so a later put or prune on either mapping
   * leaves the other's list unchanged. The Substitution objects themselves are shared, and their
   * fields are final.
   */
  public void assignSubstitutions(@NotNull DataSourceSchemaMapping mapping) {
    mySubstitutions.clear();
    mySubstitutions.addAll(mapping.mySubstitutions);
  }

  public void assign(@NotNull DataSourceSchemaMapping mapping) {
    assignSubstitutions(mapping);
    myIntrospectionScope = mapping.myIntrospectionScope;
    myUseMiniCat = mapping.myUseMiniCat;
  }

  /**
   * Returns the first substitution in list order whose pattern ends exactly at path, or null. A
   * pattern that only covers path's descendants does not count.
   */
  @Nullable
  public Substitution get(@NotNull ObjectPath path) {
    for (Substitution substitution : mySubstitutions) {
      if (matchesExact(substitution.where, path)) return substitution;
    }
    return null;
  }

  /**
   * Pairs the snapshot id with the path rebuilt under the base path. Returns null when no
   * substitution applies, and keeps the path unchanged when the base path is null.
   */
  @Nullable
  public Pair<String, ObjectPath> map(@NotNull ObjectPath path) {
    Substitution substitution = get(path);
    if (substitution == null) return null;
    return Pair.create(substitution.snapshotId, completeBy(substitution.basePath, path));
  }

  @NotNull
  private static ObjectPath completeBy(@Nullable ObjectPath base, @NotNull ObjectPath completion) {
    if (base == null) return completion;
    // Collects the kinds of every level of base, so the recursion knows which leading levels of
    // completion the base replaces.
    Set<ObjectKind> baseKinds = new HashSet<>();
    for (ObjectPath p = base; p != null; p = p.parent) {
      baseKinds.add(p.kind);
    }
    return completeBy(base, completion, baseKinds);
  }

  /**
   * Recurses to the top of completion and returns base for the highest node whose kind occurs in
   * base, or for the top node. On the way back it appends each lower node while the built path's
   * kind equals that node's parent kind. Example: base d1 of kind K1 and completion x/s/t of kinds
   * K1, K2, K3 give d1/s/t, because x is replaced by d1 and then s and t are appended.
   */
  @NotNull
  private static ObjectPath completeBy(@NotNull ObjectPath base,
                                       @NotNull ObjectPath completion,
                                       @NotNull Set<ObjectKind> baseKinds) {
    if (baseKinds.contains(completion.kind) || completion.parent == null) return base;
    ObjectPath p = completeBy(base, completion.parent, baseKinds);
    // When the rebuilt prefix ends in a different kind, this node is not appended and the prefix
    // passes up unchanged.
    ObjectPath path = p.kind == completion.parent.kind
            ? p.append(completion.name, completion.kind, completion.isQuoted(), completion.getIdentity())
            : p;
    return path;
  }

  /**
   * A matched node with no child groups is a pattern leaf, so this holds only when the pattern
   * ends at exactly the path's depth.
   */
  public static boolean matchesExact(@NotNull TreePattern pattern, @NotNull ObjectPath path) {
    return ContainerUtil.find(match(pattern.root, path), node -> node.groups.length == 0) != null;
  }

  /**
   * Starts from node at the path's top ancestor and works downward. At each level it keeps the
   * children of the previous matches that sit in the group for that level's kind and match the
   * name with exact casing. An empty result means the path leaves the pattern at some level.
   */
  @NotNull
  public static Set<TreePatternNode> match(@NotNull TreePatternNode node, @NotNull ObjectPath path) {
    Set<TreePatternNode> prev = path.parent != null ? match(node, path.parent) : Collections.singleton(node);
    ObjectName name = TreePatternUtils.nameOf(path);
    List<TreePatternNode> matched = new ArrayList<>();
    for (TreePatternNode n : prev) {
      TreePatternNode.Group group = n.getGroup(path.kind);
      if (group == null) continue;
      group.matchedChildren(name, Casing.EXACT, matched);
    }
    // The set collapses nodes reached through more than one parent match.
    return new HashSet<>(matched);
  }

  /**
   * Runs the same walk for model objects, with three differences: a root-kind parent counts as no
   * parent, names are compared with the namespace's own casing, and unique() removes duplicate
   * nodes between levels.
   */
  @NotNull
  private static JBIterable<TreePatternNode> match(@NotNull TreePatternNode node, @NotNull DasObject obj) {
    DasObject parent = obj.getDasParent();
    JBIterable<TreePatternNode> prev = parent == null || parent.getKind() == ObjectKind.ROOT
                                       ? JBIterable.of(node)
                                       : match(node, parent).unique();
    ObjectName name = TreePatternUtils.nameOf(obj);
    // Non-namespace objects pass a null casing to matchedChildren.
    Casing casing = obj instanceof BasicNamespace
                    ? ((BasicNamespace)obj).getCasing(obj.getKind(), obj)
                    : null;
    List<TreePatternNode> matched = new ArrayList<>();
    for (TreePatternNode n : prev) {
      TreePatternNode.Group group = n.getGroup(obj.getKind());
      if (group == null) continue;
      group.matchedChildren(name, casing, matched);
      BasicNamespace nsp = ObjectUtils.tryCast(DbImplUtilCore.getMaybeBasicElement(obj), BasicNamespace.class);
      // A current namespace is matched a second time under the "@" name, so scope entries written
      // with it follow whichever namespace is current.
      if (nsp != null && nsp.isCurrent()) {
        group.matchedChildren(CURRENT_NAMESPACE_NAME, casing, matched);
      }
    }
    return JBIterable.from(matched);
  }

  /**
   * Builds a single-branch pattern that names each node of path. The loop starts at the leaf and
   * wraps the group built so far as the child of its parent's group, so g ends as the top-level
   * group.
   */
  @NotNull
  public static TreePattern asPattern(@NotNull ObjectPath path) {
    TreePatternNode.Group g = null;
    for (ObjectPath p = path; p != null; p = p.parent) {
      g = TreePatternUtils.create(TreePatternUtils.nameOf(p), p.kind, g);
    }
    return new TreePattern(g);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DataSourceSchemaMapping mapping = (DataSourceSchemaMapping)o;
    // Substitution order is part of equality, because get depends on it.
    return mySubstitutions.equals(mapping.mySubstitutions) &&
           myIntrospectionScope.equals(mapping.myIntrospectionScope) && myUseMiniCat == mapping.myUseMiniCat;
  }

  @Override
  public int hashCode() {
    return Objects.hash(mySubstitutions, myIntrospectionScope, myUseMiniCat);
  }

  public void serialize(HierarchicalStreamWriter writer) {
    // An empty scope is left out, and deserialize reads its absence back as TreePattern.EMPTY.
    if (!myIntrospectionScope.isEmpty()) {
      writer.startNode("introspection-scope");
      TreePatternSerialization.serialize(writer, myIntrospectionScope, true);
      writer.endNode();
    }
    // The substitutions node is skipped entirely when it would carry only defaults.
    if (!mySubstitutions.isEmpty() || !myUseMiniCat) {
      writer.startNode("substitutions");
      if (!myUseMiniCat) {
        writer.addAttribute("use-mini-cat", String.valueOf(false));
      }
      for (Substitution s : mySubstitutions) {
        s.serialize(writer);
      }
      writer.endNode();
    }
  }

  /**
   * Every field is reset to its default first, so an element missing from the stream yields the
   * default rather than the previous value.
   */
  public void deserialize(HierarchicalStreamReader reader) {
    myIntrospectionScope = TreePattern.EMPTY;
    mySubstitutions.clear();
    myUseMiniCat = true;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      // The trailing moveUp skips unrecognized child nodes, and an introspection-scope with no
      // child keeps the empty scope.
      if ("introspection-scope".equals(reader.getNodeName()) && reader.hasMoreChildren()) {
        reader.moveDown();
        myIntrospectionScope = ObjectUtils.notNull(TreePatternSerialization.deserialize(reader), TreePattern.EMPTY);
        reader.moveUp();
      } else if ("substitutions".equals(reader.getNodeName())) {
        // An absent attribute parses as true.
        myUseMiniCat = Boolean.parseBoolean(StringUtil.notNullize(reader.getAttribute("use-mini-cat"), "true"));
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          // Children that are not substitution nodes, or that lack a snapshot id, come back null
          // and are skipped.
          ContainerUtil.addIfNotNull(mySubstitutions, Substitution.deserialize(reader));
          reader.moveUp();
        }
      }
      reader.moveUp();
    }
  }

  /**
   * One mapping rule with final fields. It is created only by put, prune and deserialize, and
   * assignSubstitutions shares instances between mappings.
   */
  public static final class Substitution {
    public final TreePattern where;
    public final String snapshotId;
    // Prefix for mapped paths: leading nodes of a mapped path whose kinds occur in basePath
    // are replaced by basePath, the remaining nodes are appended to it.
    @Nullable public final ObjectPath basePath;

    private Substitution(@NotNull TreePattern where, @NotNull String snapshotId, @Nullable ObjectPath basePath) {
      this.where = where;
      this.snapshotId = snapshotId;
      this.basePath = basePath;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Substitution that = (Substitution)o;
      return where.equals(that.where) && snapshotId.equals(that.snapshotId) && Objects.equals(basePath, that.basePath);
    }

    @Override
    public int hashCode() {
      return Objects.hash(where, snapshotId, basePath);
    }

    private void serialize(HierarchicalStreamWriter writer) {
      writer.startNode("substitution");
      writer.addAttribute("snapshot-id", snapshotId);
      if (basePath != null) writer.addAttribute("base-path", basePath.serialize());
      // An empty pattern writes no child, which deserialize reads back as TreePattern.EMPTY.
      if (!where.isEmpty()) {
        TreePatternSerialization.serialize(writer, where, true);
      }
      writer.endNode();
    }

    @Nullable
    public static Substitution deserialize(@NotNull HierarchicalStreamReader reader) {
      // Returns null for nodes with another name or without a snapshot-id, without moving the
      // reader.
      if (!"substitution".equals(reader.getNodeName())) return null;
      String snapshotId = reader.getAttribute("snapshot-id");
      if (snapshotId == null) return null;

      String basePath = reader.getAttribute("base-path");
      ObjectPath bp = basePath == null ? null : ObjectPath.deserialize(basePath);

      TreePattern pattern = TreePattern.EMPTY;
      // Only the first child is read as the pattern.
      if (reader.hasMoreChildren()) {
        reader.moveDown();
        pattern = ObjectUtils.chooseNotNull(TreePatternSerialization.deserialize(reader), TreePattern.EMPTY);
        reader.moveUp();
      }
      return new Substitution(pattern, snapshotId, bp);
    }
  }
}
