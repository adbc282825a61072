/*
 * Turns a database model into an in-memory snapshot and writes it as nested nodes through an
 * XStream writer. saveModel exports under the model's read call, then serializes. orderNodes
 * numbers elements breadth-first from 1. exportElement turns each element into a ModelElementMem
 * with its id, parent id, kind code, name and filtered properties, and serializeModel writes them
 * out. The persistent flag switches between a flat list of nodes with id and parent attributes and
 * a nested tree carrying version ranges from the versions map.
 */
package com.intellij.database.model.serialization;

import com.google.common.collect.ImmutableList;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Couple;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBTreeTraverser;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModelExporter {
  private static final Logger LOG = Logger.getInstance(ModelExporter.class);
  /**
   * When true, nodes are written nested under their parents with optional version attributes
   * instead of as a flat list with ids, and no format-version attribute is written.
   */
  public boolean persistent;
  /**
   * Per node id, a pair of from and to versions; read only in persistent mode, and when null no
   * version attributes are written.
   */
  public Int2ObjectMap<Couple<Version>> versions;

  public void saveModel(@NotNull BasicModel model,
                        @NotNull HierarchicalStreamWriter writer,
                        @Nullable TreePattern scope) throws ExportException {
    // Export runs inside the read call so the model is walked while it is held for reading;
    // writing to the stream happens only after that call returns.
    ModelMem mem = model.read(reader -> exportModel(reader, scope));
    serializeModel(mem, writer);
  }

  public ModelMem exportModel(@NotNull BasicModel model, @Nullable TreePattern scope) {
    ModelMem mm = new ModelMem();
    mm.setDbms(model.getDbms());
    mm.setVersion(ModelSerializationVersions.CURRENT_VERSION);

    // enumerate all nodes
    Map<BasicElement, Integer> nodes = orderNodes(model.getRoot(), scope);

    // export all elements
    for (BasicElement node : nodes.keySet()) {
      // Iteration follows the map's breadth-first order, so each parent's node is added before its
      // children.
      ModelElementMem om = exportElement(node, nodes);
      mm.getNodes().add(om);
    }
    return mm;
  }

  /**
   * Ids are assigned in breadth-first order starting at 1, leaving 0 free to mean no parent in
   * serializeModel; for a root with two children, the root gets 1 and the children get 2 and 3.
   */
  private static Map<BasicElement, Integer> orderNodes(BasicRoot root, @Nullable TreePattern scope) {
    int counter = 0;
    JBTreeTraverser<BasicElement> traverser = traverser(root, scope);
    Map<BasicElement, Integer> nodes = new LinkedHashMap<>();
    for (BasicElement object : traverser.bfsTraversal()) {
      nodes.put(object, ++counter);
    }
    return nodes;
  }

  @NotNull
  private static JBTreeTraverser<BasicElement> traverser(BasicRoot root, @Nullable TreePattern scope) {
    // The scope predicate only decides whether a node's children are visited: a node that fails it
    // is still listed, but its subtree is skipped.
    JBTreeTraverser<BasicElement> traverser = JBTreeTraverser.<BasicElement>from(node -> node.getChildren())
      .withRoot(root)
      .expand(node -> DataSourceSchemaMapping.isIntrospected(scope, node));
    return traverser;
  }

  private ModelElementMem exportElement(BasicElement element, Map<BasicElement, Integer> nodes) {
    Integer id = nodes.get(element);
    assert id != null : "Each node must be counted and ordered before exporting";

    BasicElement parentElement = element.getParent();
    Integer parentId = parentElement != null ? nodes.get(parentElement) : null;
    // Only the root may lack a parent; every other element's parent was numbered first because
    // breadth-first order visits it earlier.
    assert (element instanceof BasicRoot) == (parentElement == null);

    ImmutableList<MutableNameAndValue> properties = exportElementProperties(element);
    // Only named elements carry a name, and it is kept apart from the property list.
    String elementName = element instanceof BasicNamedElement ? element.getRealName() : null;
    return new ModelElementMem(id, parentId, element.getKind().code(), elementName, properties);
  }

  public ImmutableList<MutableNameAndValue> exportElementProperties(BasicElement element) {
    ImmutableList.Builder<MutableNameAndValue> b = new ImmutableList.Builder<>();
    // Null values are logged and dropped, acceptsProperty can veto a property, and a property
    // called name in any letter case is dropped.
    element.exportProperties((name, value) -> {
      if (value != null) {
        if (!acceptsProperty(element, name)) return;
        // skip 'name' property, the name is stored separately
        if (!name.equalsIgnoreCase("name")) {
          b.add(new MutableNameAndValue(name, value));
        }
      }
      else {
        LOG.warn("Attempted to export null property " + name + " when exporting element " + element.identity());
      }
    });
    return b.build();
  }

  /**
   * Hook for subclasses to filter exported properties; the default accepts every one.
   */
  protected boolean acceptsProperty(BasicElement element, String name) {
    return true;
  }

  protected void serializeModel(@NotNull ModelMem mem, @NotNull HierarchicalStreamWriter writer) {
    writer.startNode("database-model");
    {
      writer.addAttribute("serializer", ModelSerializationVersions.SERIALIZER_NAME);
      writer.addAttribute("dbms", mem.getDbms().getName());
      writer.addAttribute("family-id", mem.getDbms().getName());
      if (!persistent) {
        writer.addAttribute("format-version", ModelSerializationVersions.CURRENT_VERSION.toString());
      }
      for (Map.Entry<String, String> property : mem.getProperties().entrySet()) {
        writer.addAttribute(property.getKey(), property.getValue());
      }
      if (!persistent) {
        for (ModelElementMem object : mem.getNodes()) {
          serializeNode(object, writer, null);
        }
      }
      else {
        // Buckets nodes by parent id. The array has one slot more than the node count because ids
        // run from 1 to n, and slot 0 holds nodes without a parent. With root 1 and child 2,
        // index[0] is [root] and index[1] is [child].
        List<ModelElementMem>[] index = new List[mem.getNodes().size() + 1];
        for (ModelElementMem node : mem.getNodes()) {
          int idx = ObjectUtils.notNull(node.getParentId(), 0);
          List<ModelElementMem> children = index[idx];
          if (children == null) {
            children = index[idx] = new ArrayList<>();
          }
          children.add(node);
        }
        // Serialization starts from the parentless nodes and recurses through the children lookup.
        for (ModelElementMem root : children(index, null)) {
          serializeNode(root, writer, parent -> children(index, parent));
        }
      }
    }
    writer.endNode();
  }

  private static Iterable<ModelElementMem> children(List<ModelElementMem>[] index, ModelElementMem obj) {
    // A null node asks for the top-level nodes in slot 0; an empty list is returned for nodes that
    // have no children.
    int idx = obj == null ? 0 : Objects.requireNonNull(obj.getId());
    return ObjectUtils.notNull(index[idx], Collections.emptyList());
  }

  private void serializeNode(ModelElementMem node, HierarchicalStreamWriter writer, Function<ModelElementMem, Iterable<ModelElementMem>> children) {
    writer.startNode(node.getKind());
    {
      if (!persistent) {
        writer.addAttribute("id", Integer.toString(Objects.requireNonNull(node.getId())));
        Integer parentId = node.getParentId();
        if (parentId != null) {
          writer.addAttribute("parent", Integer.toString(parentId));
        }
      }
      else {
        // Missing ids are looked up as 0, so a top-level node is compared against whatever the map
        // holds for key 0.
        Couple<Version> versions = this.versions == null ? null : this.versions.get(Objects.requireNonNullElse(node.getId(), 0).intValue());
        Couple<Version> parentVersions = this.versions == null ? null : this.versions.get(Objects.requireNonNullElse(node.getParentId(), 0).intValue());
        // A node whose range equals its parent's writes no version attributes, so only changes of
        // range along the tree are recorded; bounds equal to ZERO or INFINITY are also left out.
        if (Objects.equals(versions, parentVersions)) {
          versions = null;
        }
        if (versions != null && !versions.first.equals(Version.ZERO)) {
          writer.addAttribute("from-version", versions.first.toString());
        }
        if (versions != null && !versions.second.equals(Version.INFINITY)) {
          writer.addAttribute("to-version", versions.second.toString());
        }
      }

      if (node.getName() != null) {
        writer.addAttribute("name", node.getName());
      }
      for (MutableNameAndValue property : node.getProperties()) {
        // The name is already written as an attribute, so a property with the same name is never
        // also written as a child node.
        if (property.getName().equalsIgnoreCase("name")) continue;
        serializeProperty(property, writer);
      }
      // Children are nested only in persistent mode; in flat mode the parent attribute links them
      // instead.
      if (persistent && children != null) {
        for (ModelElementMem child : children.fun(node)) {
          serializeNode(child, writer, children);
        }
      }
    }
    writer.endNode();
  }

  /**
   * Each property becomes a child node whose tag is the property name and whose text is its value.
   */
  private static void serializeProperty(MutableNameAndValue property, HierarchicalStreamWriter writer) {
    writer.startNode(property.getName());
    writer.setValue(property.getValue());
    writer.endNode();
  }

}
