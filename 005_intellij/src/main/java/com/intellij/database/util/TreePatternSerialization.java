/*
 * Reads and writes a TreePattern through XStream hierarchical readers and writers as nested node,
 * group, name, condition, and, or and check elements. Each node carries either a list of names or,
 * when negative, a condition predicate, and owns groups of child nodes keyed by object kind.
 * Writing has a full form, with explicit group elements, and a compact form, where a node's kind,
 * a single name and a simple condition become attributes of the node itself. Conditions that occur
 * at least twice are written once, as a table of id and value pairs, and referenced by id. Reading
 * accepts both forms and resolves ids through one table that is shared across the whole read.
 */
package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.TreePatternNode.BaseNaming;
import com.intellij.database.util.TreePatternNode.Group;
import com.intellij.database.util.TreePatternNode.NegativeNaming;
import com.intellij.database.util.TreePatternNode.PatternWrapper;
import com.intellij.database.util.TreePatternNode.PositiveNaming;
import com.intellij.database.util.TreePatternUtils.GroupBuilder;
import com.intellij.database.util.TreePatternUtils.NodeBuilder;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterator;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.util.SmartPredicate.all;
import static com.intellij.util.containers.ContainerUtil.ar;

public final class TreePatternSerialization {
  private static final Logger LOG = Logger.getInstance(TreePatternSerialization.class);

  /**
   * Writes nothing for an absent root or a root without groups, so the stream stays empty. The
   * enumeration table is computed once here and passed down to every node.
   */
  public static void serialize(@NotNull HierarchicalStreamWriter writer, @NotNull TreePattern pattern, boolean compact) {
    if (pattern.root == null || pattern.root.groups.length == 0) {
      return;
    }
    Map<PatternWrapper, Integer> enumerated = enumerateRequiredPatterns(pattern);
    if (compact) {
      serializeRootCompact(writer, pattern.root, enumerated);
    }
    else {
      serialize(writer, pattern.root, false, null, enumerated, true);
    }
  }

  /**
   * Returns the counting map itself, reused with its counts replaced by ids. Example: counts {A:3,
   * B:1, C:2} lose B, and A and C get ids 0 and 1 in the map's iteration order.
   */
  private static @NotNull Map<PatternWrapper, Integer> enumerateRequiredPatterns(@NotNull TreePattern pattern) {
    Object2IntOpenHashMap<PatternWrapper> counters = new Object2IntOpenHashMap<>();
    countPatterns(pattern.root, counters);
    // A condition seen once gains nothing from an id, so only repeats stay in the table.
    counters.values().removeIf(v -> v < 2);
    if (counters.isEmpty()) {
      return Collections.emptyMap();
    }
    int i = 0;
    for (Object2IntMap.Entry<PatternWrapper> entry : counters.object2IntEntrySet()) {
      entry.setValue(i++);
    }
    return counters;
  }

  /**
   * Only negative namings carry predicates, so positive nodes add nothing to the counts but are
   * still descended into.
   */
  private static void countPatterns(TreePatternNode root, Object2IntMap<PatternWrapper> counters) {
    if (root.naming instanceof NegativeNaming) {
      SmartPredicate<PatternWrapper> predicate = ((NegativeNaming)root.naming).pattern;
      countPatterns(counters, predicate);
    }

    for (TreePatternNode.Group group : root.groups) {
      if (group.children != null) {
        for (TreePatternNode child : group.children) {
          countPatterns(child, counters);
        }
      }
    }
  }

  /**
   * Splits the predicate into or-terms and then and-checks, and counts each check once per
   * occurrence. A check repeated inside one predicate therefore counts as a repeat too.
   */
  private static void countPatterns(Object2IntMap<PatternWrapper> counters, SmartPredicate<PatternWrapper> predicate) {
    for (var term : SmartPredicate.orTerms(predicate, false)) {
      for (var check : SmartPredicate.andTerms(term)) {
        counters.computeInt(check, (p, c) -> c == null ? 1 : c + 1);
      }
    }
  }

  /**
   * Returns null when the top element is neither a node nor a readable group. The fresh map
   * collects condition table entries as they are met in document order.
   */
  public static @Nullable TreePattern deserialize(@NotNull HierarchicalStreamReader reader) {
    TreePatternNode node = deserializeNode(reader, true, true, new HashMap<>());
    return node == null ? null : new TreePattern(node);
  }

  /**
   * The enumeration table is written only inside the element for which serializeEnumeration is
   * true, which is the top-level element. All attributes of the element are written before its
   * first child element is started.
   */
  private static void serialize(@NotNull HierarchicalStreamWriter writer,
                                @NotNull TreePatternNode node,
                                boolean compact,
                                @Nullable TreePatternNode.Group parentGroup,
                                @NotNull Map<PatternWrapper, Integer> enumerated,
                                boolean serializeEnumeration) {
    writer.startNode("node");
    if (compact) {
      // In compact form the group element is omitted, so the child records its parent group's kind
      // itself.
      if (parentGroup != null) writer.addAttribute("kind", parentGroup.kind.code());
      if (node.naming.names.length == 1) serializeInner(writer, node.naming.names[0]);
    }
    SmartPredicate<PatternWrapper> pattern = null;
    if (node.naming instanceof NegativeNaming) {
      writer.addAttribute("negative", "1");
      pattern = ((NegativeNaming)node.naming).pattern;
      // A compact attempt first, so that a simple condition lands as attributes before the table
      // and the name children open. If it fails, nothing has been written and the predicate is
      // kept for the child-element form below.
      if (serializePattern(writer, pattern, enumerated, true)) {
        pattern = null;
      }
    }
    if (serializeEnumeration) {
      serializeEnumeration(writer, enumerated);
    }
    // Reached only when the predicate needs or or and elements, so no attribute is written after
    // children have begun.
    if (pattern != null) {
      serializePattern(writer, pattern, enumerated, false);
    }
    // A single name in compact form is already an attribute, so only the other cases need name
    // elements.
    if (!compact || node.naming.names.length > 1) {
      for (ObjectName name : node.naming.names) {
        serialize(writer, name);
      }
    }
    // Within each group, negative children are written before positive ones, in both forms.
    if (compact) {
      serializeCompact(writer, node.groups, enumerated, false);
    }
    else {
      for (TreePatternNode.Group group : node.groups) {
        serialize(writer, group, enumerated);
      }
    }
    writer.endNode();
  }

  /**
   * @return {@code true} if pattern serialized, {@code false} if compactOnly is {@code true} and pattern cannot be serialized in compact form
   */
  private static boolean serializePattern(@NotNull HierarchicalStreamWriter writer,
                                          @NotNull SmartPredicate<PatternWrapper> pattern,
                                          @NotNull Map<PatternWrapper, Integer> enumerated,
                                          boolean compactOnly) {
    // An empty predicate writes nothing and counts as serialized. A single or-term is delegated
    // with compact set, so a lone check becomes attributes.
    var orIt = JBIterator.from(SmartPredicate.orTerms(pattern, false).iterator());
    if (!orIt.advance()) {
      return true;
    }
    if (!orIt.hasNext()) {
      return serializeChecks(writer, orIt.current(), enumerated, true, compactOnly);
    }
    // More than one or-term always needs an or element, which compact form cannot express.
    if (compactOnly) {
      return false;
    }
    writer.startNode("or");
    do {
      // Each term is written non-compact, so it becomes a check element or an and element. These
      // are the two children deserializeOr reads.
      serializeChecks(writer, orIt.current(), enumerated, false, false);
    }
    while (orIt.advance());
    writer.endNode();
    return true;
  }

  /**
   * @return {@code true} if pattern serialized, {@code false} if compactOnly is {@code true} and pattern cannot be serialized in compact form
   */
  private static boolean serializeChecks(@NotNull HierarchicalStreamWriter writer,
                                         @NotNull SmartPredicate<PatternWrapper> term,
                                         @NotNull Map<PatternWrapper, Integer> enumerated,
                                         boolean compact,
                                         boolean compactOnly) {
    // Mirrors serializePattern one level down. No checks writes nothing, and a single check is
    // written compact if asked. Several checks need an and element of check children.
    var cIt = JBIterator.from(SmartPredicate.andTerms(term).iterator());
    if (!cIt.advance()) {
      return true;
    }
    if (!cIt.hasNext()) {
      serializeCheck(writer, term, cIt.current(), enumerated, compact);
      return true;
    }
    if (compactOnly) {
      return false;
    }
    writer.startNode("and");
    do {
      serializeCheck(writer, term, cIt.current(), enumerated, false);
    }
    while (cIt.advance());
    writer.endNode();
    return true;
  }

  private static void serializeCheck(@NotNull HierarchicalStreamWriter writer,
                                     @NotNull SmartPredicate<PatternWrapper> term,
                                     @NotNull PatternWrapper check,
                                     @NotNull Map<PatternWrapper, Integer> enumerated,
                                     boolean compact) {
    if (!compact) writer.startNode("check");
    // A check in the table is written as its id, any other check as its text.
    Integer id = enumerated.get(check);
    if (id == null) writer.addAttribute("condition", check.getText());
    else writer.addAttribute("condition-id", id.toString());
    // The negation belongs to the check within its term, so it travels with the check as a negate
    // attribute.
    if (SmartPredicate.isNegative(term, check)) {
      writer.addAttribute("negate", "1");
    }
    if (!compact) writer.endNode();
  }

  /**
   * Emits one condition element per table entry. These must come before any condition-id that
   * points at them in document order, except ids on the same node's attributes, which the reader
   * resolves late.
   */
  private static void serializeEnumeration(@NotNull HierarchicalStreamWriter writer,
                                           @NotNull Map<PatternWrapper, Integer> enumerated) {
    for (Map.Entry<PatternWrapper, Integer> entry : enumerated.entrySet()) {
      writer.startNode("condition");
      writer.addAttribute("id", entry.getValue().toString());
      writer.addAttribute("value", entry.getKey().getText());
      writer.endNode();
    }
  }

  private static void serializeRootCompact(@NotNull HierarchicalStreamWriter writer,
                                           @NotNull TreePatternNode root,
                                           @NotNull Map<PatternWrapper, Integer> enumerated) {
    // Example: one group holding a single child drops the root element. That child is written at
    // top level with the group's kind and the table. Two groups, or a larger group, keep a root
    // node element in compact form.
    boolean compactRoot = root.groups.length == 0 || root.groups.length == 1 && root.groups[0].size() < 2;
    if (compactRoot) serializeCompact(writer, root.groups, enumerated, true);
    else serialize(writer, root, true, null, enumerated, true);
  }

  /**
   * Passes serializeEnumeration to every child written, so the table goes into each top-level node
   * when called for a compact root.
   */
  private static void serializeCompact(@NotNull HierarchicalStreamWriter writer,
                                       @NotNull TreePatternNode.Group[] groups,
                                       @NotNull Map<PatternWrapper, Integer> enumerated,
                                       boolean serializeEnumeration) {
    for (TreePatternNode.Group group : groups) {
      serializeChildren(writer, group, true, true, enumerated, serializeEnumeration);
      serializeChildren(writer, group, false, true, enumerated, serializeEnumeration);
    }
  }

  private static void serializeChildren(@NotNull HierarchicalStreamWriter writer,
                                        TreePatternNode.Group group,
                                        boolean negative,
                                        boolean compact,
                                        @NotNull Map<PatternWrapper, Integer> enumerated,
                                        boolean serializeEnumeration) {
    if (group.children != null) {
      for (TreePatternNode child : group.children) {
        // The type test is compared with the negative flag, so one call selects exactly the
        // negative or exactly the positive children.
        if (child.naming instanceof NegativeNaming == negative) {
          serialize(writer, child, compact, group, enumerated, serializeEnumeration);
        }
      }
    }
  }

  /**
   * Returns null on any malformed part, such as a bad name, an unknown kind or a failed child,
   * which discards the whole subtree. negNaming is the naming type the caller expects.
   */
  private static @Nullable TreePatternNode deserializeNode(@NotNull HierarchicalStreamReader reader,
                                                           boolean negNaming,
                                                           boolean root,
                                                           @NotNull Map<String, SmartPredicate<PatternWrapper>> enumerated) {
    // A non-node top element is read as a group and wrapped in a wildcard root. Non-node elements
    // are rejected at any depth below the top.
    if (!"node".equals(reader.getNodeName())) {
      if (root) {
        Group group = deserializeGroup(reader, enumerated);
        if (group != null) {
          return newRootNode(group);
        }
      }
      return null;
    }
    // Only the top element may carry a kind. It then stands for a compact root and is wrapped in a
    // group of that kind below.
    String rootCode = root ? getKind(reader) : null;
    boolean neg = isNegativeNode(reader);
    // Nested callers pass the node's own flag, so this fails only for a top-level positive node
    // without a kind.
    if (neg != negNaming && rootCode == null) {
      hardWarning("Unexpected naming type");
      return null;
    }
    List<ObjectName> names = new SmartList<>();
    // The compact single name sits in the name or qname attribute. Name children are appended
    // after it.
    ContainerUtil.addIfNotNull(names, deserializeName(reader));
    // Reads a compact condition from the attributes. This yields null when its id is not in the
    // table yet.
    SmartPredicate<PatternWrapper> pattern = deserializeCheck(reader, enumerated);
    // A condition-id in the attributes may refer to a table entry that is only read among the
    // children below, so it is resolved again after them.
    String pendingId = pattern == null ? reader.getAttribute("condition-id") : null;
    boolean pendingNegate = "1".equals(reader.getAttribute("negate"));
    NodeBuilder builder = new NodeBuilder();
    // Compact child nodes are collected per kind, in the order each kind first appears, and become
    // groups after the loop.
    Map<String, GroupBuilder> inlineGroups = new LinkedHashMap<>();

    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String tag = reader.getNodeName();
      if ("name".equals(tag)) {
        ObjectName name = deserializeName(reader);
        if (name == null) {
          return null;
        }
        names.add(name);
      }
      else if ("group".equals(tag)) {
        Group group = deserializeGroup(reader, enumerated);
        if (group == null) {
          return null;
        }
        builder.groups.add(group);
      }
      else if ("node".equals(tag)) {
        String kind = getKind(reader);
        // Unlike the root, child nodes get the kind of their enclosing group, so their own kind
        // attribute only selects the group.
        GroupBuilder group = inlineGroups.computeIfAbsent(kind, __ -> new GroupBuilder());
        if (!deserializeGroupNode(reader, group, enumerated)) {
          return null;
        }
      }
      else if ("condition".equals(tag)) {
        // Table entries go into the shared map, so they are visible to this node's pending id and
        // to every later element.
        deserializeEnumeratedCondition(reader, enumerated);
      }
      else if ("and".equals(tag)) {
        // An explicit and or or child replaces any attribute condition and cancels the pending id.
        pattern = deserializeAnd(reader, enumerated);
        pendingId = null;
      }
      else if ("or".equals(tag)) {
        pattern = deserializeOr(reader, enumerated);
        pendingId = null;
      }

      reader.moveUp();
    }
    // An id still missing from the table leaves the pattern null, which a negative naming turns
    // into the match-all predicate.
    if (pendingId != null) {
      pattern = enumerated.get(pendingId);
      if (pattern != null && pendingNegate) pattern = pattern.negate();
    }

    // Inline groups are appended after the explicit group elements, so group order follows those
    // two sources rather than document order.
    for (Map.Entry<String, GroupBuilder> e : inlineGroups.entrySet()) {
      ObjectKind kind = findKind(e.getKey());
      if (kind == null) return null;
      builder.groups.add(e.getValue().build(kind));
    }


    // A positive naming keeps only the names, and any parsed condition is dropped.
    BaseNaming naming = instantiateNaming(neg, names, pattern);
    TreePatternNode node = builder.build(naming);
    if (rootCode != null) {
      ObjectKind kind = findKind(rootCode);
      if (kind == null) {
        return null;
      }
      GroupBuilder gb = new GroupBuilder();
      gb.children.add(node);
      return newRootNode(gb.build(kind));
    }
    return node;
  }

  /**
   * Starts from the or element's own attributes, if any, and unions each check or and child. Other
   * children are skipped, and the result is null if nothing was read.
   */
  private static @Nullable SmartPredicate<PatternWrapper> deserializeOr(@NotNull HierarchicalStreamReader reader,
                                                                        @NotNull Map<String, SmartPredicate<PatternWrapper>> enumerated) {
    SmartPredicate<PatternWrapper> pattern = deserializeCheck(reader, enumerated);

    while (reader.hasMoreChildren()) {
      reader.moveDown();

      if ("check".equals(reader.getNodeName())) {
        pattern = mergeOr(pattern, deserializeCheck(reader, enumerated));
      }
      else if ("and".equals(reader.getNodeName())) {
        pattern = mergeOr(pattern, deserializeAnd(reader, enumerated));
      }

      reader.moveUp();
    }
    return pattern;
  }

  /**
   * Intersects the check children only. A nested or inside an and is ignored.
   */
  private static @Nullable SmartPredicate<PatternWrapper> deserializeAnd(@NotNull HierarchicalStreamReader reader,
                                                                         @NotNull Map<String, SmartPredicate<PatternWrapper>> enumerated) {
    SmartPredicate<PatternWrapper> pattern = deserializeCheck(reader, enumerated);

    while (reader.hasMoreChildren()) {
      reader.moveDown();
      if ("check".equals(reader.getNodeName())) {
        pattern = mergeAnd(pattern, deserializeCheck(reader, enumerated));
      }
      reader.moveUp();
    }
    return pattern;
  }

  /**
   * A null operand is treated as absent, not as false, so merging null with null stays null.
   */
  private static @Nullable SmartPredicate<PatternWrapper> mergeAnd(SmartPredicate<PatternWrapper> pattern, SmartPredicate<PatternWrapper> c) {
    if (c == null) return pattern;
    if (pattern == null) return c;
    return pattern.intersect(c);
  }

  private static @Nullable SmartPredicate<PatternWrapper> mergeOr(SmartPredicate<PatternWrapper> pattern, SmartPredicate<PatternWrapper> c) {
    if (c == null) return pattern;
    if (pattern == null) return c;
    return pattern.union(c);
  }

  private static void deserializeEnumeratedCondition(@NotNull HierarchicalStreamReader reader, @NotNull Map<String, SmartPredicate<PatternWrapper>> enumerated) {
    String id = reader.getAttribute("id");
    String value = reader.getAttribute("value");
    // An entry missing either attribute is silently skipped. A repeated id overwrites the earlier
    // entry.
    if (id == null || value == null) return;
    enumerated.put(id, SmartPredicate.create(PatternWrapper.create(value)));
  }

  /**
   * Text in condition wins over condition-id. An unknown id gives null, and the negate flag is
   * applied only to a resolved predicate.
   */
  private static @Nullable SmartPredicate<PatternWrapper> deserializeCheck(@NotNull HierarchicalStreamReader reader,
                                                                           @NotNull Map<String, SmartPredicate<PatternWrapper>> enumerated) {
    String check = reader.getAttribute("condition");
    SmartPredicate<PatternWrapper> res = null;
    if (check != null) {
      res = SmartPredicate.create(PatternWrapper.create(check));
    }
    else {
      String checkId = reader.getAttribute("condition-id");
      if (checkId != null) {
        res = enumerated.get(checkId);
      }
    }
    if (res == null) return null;
    if ("1".equals(reader.getAttribute("negate"))) {
      return res.negate();
    }
    return res;
  }

  /**
   * Logs at warn level in a running application outside unit test mode. With no application or in
   * unit tests it logs at error level.
   */
  private static void hardWarning(String message) {
    Application app = ApplicationManager.getApplication();
    if (app != null && !app.isUnitTestMode()) {
      LOG.warn(message);
    }
    else {
      LOG.error(message);
    }
  }

  /**
   * Synthetic root whose wildcard negative naming holds the single group.
   */
  private static @NotNull TreePatternNode newRootNode(Group group) {
    return new TreePatternNode(NegativeNaming.WILDCARD, ar(group));
  }

  @Contract(pure = true)
  private static String getKind(@NotNull HierarchicalStreamReader reader) {
    return reader.getAttribute("kind");
  }

  /**
   * Full-form group, which lists its children non-compact and never repeats the table, since only
   * the top element carries it.
   */
  private static void serialize(@NotNull HierarchicalStreamWriter writer, @NotNull Group group, @NotNull Map<PatternWrapper, Integer> enumerated) {
    writer.startNode("group");
    writer.addAttribute("kind", group.kind.code());
    serializeChildren(writer, group, true, false, enumerated, false);
    serializeChildren(writer, group, false, false, enumerated, false);
    writer.endNode();
  }

  /**
   * Returns null for a missing or unknown kind, or for any child node that fails to read. Children
   * other than node elements are skipped.
   */
  private static @Nullable Group deserializeGroup(@NotNull HierarchicalStreamReader reader, @NotNull Map<String, SmartPredicate<PatternWrapper>> enumerated) {
    String code = getKind(reader);
    if (code == null) {
      return null;
    }
    ObjectKind kind = findKind(code);
    if (kind == null) {
      return null;
    }
    GroupBuilder builder = new GroupBuilder();
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      if ("node".equals(reader.getNodeName())) {
        if (!deserializeGroupNode(reader, builder, enumerated)) {
          return null;
        }
      }
      reader.moveUp();
    }

    return builder.build(kind);
  }

  private static @Nullable ObjectKind findKind(String code) {
    ObjectKind kind = ObjectKind.getKind(code);
    // The code data-source is accepted as ROOT when the kind lookup does not know it.
    if (kind == null && "data-source".equals(code)) {
      kind = ObjectKind.ROOT;
    }
    if (kind == null) {
      hardWarning("Unable to find kind: " + code);
      return null;
    }
    return kind;
  }

  /**
   * Passes the node's own negative flag as the expected one, so the naming-type check in
   * deserializeNode cannot reject it.
   */
  private static boolean deserializeGroupNode(@NotNull HierarchicalStreamReader reader,
                                              GroupBuilder builder,
                                              @NotNull Map<String, SmartPredicate<PatternWrapper>> enumerated) {
    boolean neg = isNegativeNode(reader);
    TreePatternNode node = deserializeNode(reader, neg, false, enumerated);
    if (node == null) {
      return false;
    }
    builder.children.add(node);
    return true;
  }

  @Contract(pure = true)
  private static boolean isNegativeNode(@NotNull HierarchicalStreamReader reader) {
    return "1".equals(reader.getAttribute("negative"));
  }

  private static void serialize(@NotNull HierarchicalStreamWriter writer, @NotNull ObjectName name) {
    writer.startNode("name");
    serializeInner(writer, name);
    writer.endNode();
  }

  /**
   * A quoted name is written under qname and a plain name under name. The reader restores the
   * quoting from that choice.
   */
  private static void serializeInner(@NotNull HierarchicalStreamWriter writer, @NotNull ObjectName name) {
    writer.addAttribute(name.quoted ? "qname" : "name", name.name);
  }

  /**
   * A plain name attribute may also be marked quoted with quoted="1". A qname attribute is always
   * quoted, and with neither attribute the result is null.
   */
  private static @Nullable ObjectName deserializeName(HierarchicalStreamReader reader) {
    boolean quoted = "1".equals(reader.getAttribute("quoted"));
    String name = reader.getAttribute("name");
    if (name == null) {
      name = reader.getAttribute("qname");
      quoted = true;
    }
    if (name == null) {
      return null;
    }
    return new ObjectName(name, quoted);
  }

  /**
   * A negative naming with no condition matches everything through all().
   */
  private static @NotNull BaseNaming instantiateNaming(boolean neg, List<ObjectName> names, SmartPredicate<PatternWrapper> pattern) {
    return neg ? new NegativeNaming(
      pattern == null ? all() : pattern,
      ObjectName.toArray(names)
    ) : new PositiveNaming(
      ObjectName.toArray(names)
    );
  }
}
