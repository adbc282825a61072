// The host's part: reads every META-INF/plugin.xml on the classpath into one registry of extensions, extension
// points, actions, services, listeners, registry keys and advanced settings.
package com.intellij.idea;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.*;

public final class Descriptors {
  /** One registration: its part, its element's tag, attributes and element. */
  public record Entry(String pluginId, String tag, Map<String, String> attributes, Element element) {
    public String attr(String name) { return attributes.get(name); }

    /** The implementation class named by the usual attributes. */
    public String implementation() {
      for (String a : List.of("implementation", "implementationClass", "instance", "serviceImplementation", "class", "className", "factoryClass")) {
        String v = attributes.get(a);
        if (v != null && !v.isBlank()) return v.trim();
      }
      return null;
    }
  }

  public static final List<String> pluginIds = new ArrayList<>();

  /** Where each plug-in was loaded from, by id: the folder or jar that holds its META-INF/plugin.xml. */
  public static final Map<String, java.nio.file.Path> pluginRoots = new HashMap<>();
  private static final Map<Element, java.nio.file.Path> rootOfDescriptor = new HashMap<>();
  /** Every plug-in whose descriptor was read, loaded or not (held back or disabled), by id: where it was read from. */
  public static final Map<String, java.nio.file.Path> readPlugins = new HashMap<>();
  /** extension point name → its declaration ("interface" or "beanClass", "area") */
  public static final Map<String, Entry> extensionPoints = new LinkedHashMap<>();
  public static final Map<String, List<Entry>> extensions = new LinkedHashMap<>();
  public static final List<Entry> applicationServices = new ArrayList<>();
  public static final List<Entry> projectServices = new ArrayList<>();
  public static final List<Entry> applicationListeners = new ArrayList<>();
  public static final List<Entry> projectListeners = new ArrayList<>();
  /** implementation classes of <application-components><component><implementation-class> */
  public static final List<String> applicationComponents = new ArrayList<>();
  /** action or group id → its element */
  public static final Map<String, Entry> actions = new LinkedHashMap<>();
  /** group id → child action ids, in order */
  public static final Map<String, List<String>> groupChildren = new LinkedHashMap<>();
  public static final Map<String, String> registryDefaults = new LinkedHashMap<>();
  public static final Map<String, Entry> advancedSettings = new LinkedHashMap<>();

  private static boolean loaded;

  private Descriptors() { }

  public static synchronized void load(ClassLoader loader) {
    if (loaded) return;
    loaded = true;
    try {
      List<Element> roots = new ArrayList<>();
      for (URL url : Collections.list(loader.getResources("META-INF/plugin.xml"))) {
        try (InputStream in = url.openStream()) {
          DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
          f.setNamespaceAware(false);
          Element root = f.newDocumentBuilder().parse(in).getDocumentElement();
          roots.add(root);
          String u = url.toString();
          java.net.URI base = java.net.URI.create(u.startsWith("jar:") ? u.substring(4, u.indexOf("!/")) : u.substring(0, u.length() - "META-INF/plugin.xml".length()));
          if ("file".equals(base.getScheme())) rootOfDescriptor.put(root, java.nio.file.Path.of(base));
        }
      }
      for (Element root : roots) if (!readPlugins.containsKey(id(root))) readPlugins.put(id(root), rootOfDescriptor.get(root));
      Set<String> loadable = loadable(roots);
      Set<String> known = known(roots, loadable);
      if (AppModeAssertions.isFrontend()) known.add(THIN_CLIENT_MODULE);
      for (Element root : roots) if (loadable.contains(id(root))) read(root, loader, known);
    }
    catch (Exception e) {
      throw new IllegalStateException("cannot read plug-in descriptors", e);
    }
    extensions.replaceAll((name, list) -> ordered(list));
  }

  /** The extensions of one point in their loading order: "first" ones, the rest, "last" ones (each in reading order),
   *  then each "before ID" / "after ID" met by moving the extension next to the one with that id. */
  static List<Entry> ordered(List<Entry> list) {
    List<Entry> result = new ArrayList<>();
    for (String anchor : List.of("first", "", "last")) {
      for (Entry e : list) if (anchor(e).equals(anchor)) result.add(e);
    }
    for (int pass = 0; pass < result.size(); pass++) {
      boolean moved = false;
      for (Entry e : List.copyOf(result)) {
        for (String part : orderParts(e)) {
          String[] words = part.split("\\s+", 2);
          if (words.length < 2 || !(words[0].equals("before") || words[0].equals("after"))) continue;
          int at = result.indexOf(e);
          int other = -1;
          for (int i = 0; i < result.size(); i++) if (words[1].equals(result.get(i).attr("id"))) other = i;
          if (other < 0 || (words[0].equals("before") ? at < other : at > other)) continue;
          result.remove(at);
          result.add(other, e); // before: other stays in place; after: other moved up by one
          moved = true;
        }
      }
      if (!moved) break;
    }
    return result;
  }

  private static List<String> orderParts(Entry e) {
    String order = e.attr("order");
    return order == null ? List.of() : Arrays.stream(order.split(",")).map(String::trim).toList();
  }

  private static String anchor(Entry e) {
    List<String> parts = orderParts(e);
    return parts.contains("first") ? "first" : parts.contains("last") ? "last" : "";
  }

  private static String id(Element root) {
    Element idElement = child(root, "id");
    return idElement != null ? idElement.getTextContent().trim() : "unknown";
  }

  /** The plug-ins that load, as the host decides: none of the suppressed set, none that disabled_plugins.txt lists, and
   *  none whose required dependency (a {@code <depends>} not marked optional) is not loaded, by its id or a module id it is known by. */
  static Set<String> loadable(List<Element> roots) {
    Set<String> ids = new HashSet<>();
    Set<com.intellij.openapi.extensions.PluginId> disabled = com.intellij.ide.plugins.DisabledPluginsState.getDisabledIds();
    for (Element root : roots) if (!suppressed(id(root)) && !disabled.contains(com.intellij.openapi.extensions.PluginId.getId(id(root)))) ids.add(id(root));
    for (boolean changed = true; changed; ) {
      Set<String> known = known(roots, ids);
      changed = ids.removeIf(id -> roots.stream().filter(r -> id(r).equals(id)).flatMap(r -> children(r).stream())
        .anyMatch(d -> d.getTagName().equals("depends") && !"true".equals(d.getAttribute("optional")) && !known.contains(d.getTextContent().trim())));
    }
    return ids;
  }

  /** The thin client's split layer: a module the host has only in the frontend mode (idea.app.mode=frontend). */
  static final String THIN_CLIENT_MODULE = "intellij.platform.frontend.split";

  /** The ids of the given plug-ins and the module ids they are also known by. */
  private static Set<String> known(List<Element> roots, Set<String> ids) {
    Set<String> known = new HashSet<>(ids);
    for (Element root : roots) {
      for (Element m : children(root)) if (ids.contains(id(root)) && m.getTagName().equals("module") && !suppressed(m.getAttribute("value"))) known.add(m.getAttribute("value"));
    }
    return known;
  }

  private static void read(Element root, ClassLoader loader, Set<String> known) throws Exception {
    String pluginId = id(root);
    if (pluginIds.contains(pluginId)) return; // the same part twice on the classpath (its classes and its jar)
    pluginIds.add(pluginId);
    if (rootOfDescriptor.containsKey(root)) pluginRoots.put(pluginId, rootOfDescriptor.get(root));
    readSections(pluginId, root);
    // its content modules (<content><module name="NAME"/>, described in NAME.xml): each loads when every plug-in and
    // module its <dependencies> name is loaded, as the host's loading rules for the app mode decide
    Element content = child(root, "content");
    for (Element m : content == null ? List.<Element>of() : children(content)) {
      URL url = loader.getResource(m.getAttribute("name") + ".xml");
      if (url == null) continue;
      Element module;
      try (InputStream in = url.openStream()) {
        module = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      }
      Element dependencies = child(module, "dependencies");
      if (dependencies == null || children(dependencies).stream().allMatch(d -> known.contains(d.getAttribute(d.getTagName().equals("plugin") ? "id" : "name")))) {
        readSections(pluginId, module);
      }
    }
  }

  private static void readSections(String pluginId, Element root) {
    for (Element section : children(root)) {
      switch (section.getTagName()) {
        case "extensionPoints" -> {
          for (Element ep : children(section)) {
            Entry e = entry(pluginId, ep);
            String name = e.attr("qualifiedName") != null ? e.attr("qualifiedName") : pluginId + "." + e.attr("name");
            extensionPoints.put(name, e);
          }
        }
        case "extensions" -> {
          String ns = section.getAttribute("defaultExtensionNs");
          if (ns.isEmpty()) ns = section.getAttribute("xmlns");
          for (Element ext : children(section)) readExtension(pluginId, ns, ext);
        }
        case "actions" -> readActions(pluginId, section, null);
        case "applicationListeners" -> children(section).forEach(l -> applicationListeners.add(entry(pluginId, l)));
        case "projectListeners" -> children(section).forEach(l -> projectListeners.add(entry(pluginId, l)));
        case "module" -> { // another id it is known by
          if (suppressed(section.getAttribute("value"))) break;
          pluginIds.add(section.getAttribute("value"));
          if (pluginRoots.containsKey(pluginId)) pluginRoots.put(section.getAttribute("value"), pluginRoots.get(pluginId));
        }
        case "application-components" -> children(section).forEach(c -> applicationComponents.add(child(c, "implementation-class").getTextContent().trim()));
        default -> { }
      }
    }
  }

  /** Not loaded: a plug-in of the suppressed set that the selector picks (idea.suppressed.plugins.set.SELECTOR, its ids
   *  split by commas, chosen by idea.suppressed.plugins.set.selector). */
  static boolean suppressed(String pluginId) {
    String selector = System.getProperty("idea.suppressed.plugins.set.selector");
    if (selector == null) return false;
    return Arrays.asList(System.getProperty("idea.suppressed.plugins.set." + selector, "").split(",")).contains(pluginId);
  }

  private static void readExtension(String pluginId, String ns, Element ext) {
    Entry e = entry(pluginId, ext);
    switch (ext.getTagName()) {
      case "applicationService" -> applicationServices.add(e);
      case "projectService" -> projectServices.add(e);
      case "registryKey" -> registryDefaults.put(e.attr("key"), e.attr("defaultValue"));
      case "advancedSetting" -> advancedSettings.put(e.attr("id"), e);
      default -> {
        String name = ns.isEmpty() ? ext.getTagName() : ns + "." + ext.getTagName();
        List<Entry> list = extensions.computeIfAbsent(name, k -> new ArrayList<>());
        list.add(e);
      }
    }
  }

  private static void readActions(String pluginId, Element section, String groupId) {
    for (Element el : children(section)) {
      Entry e = entry(pluginId, el);
      switch (el.getTagName()) {
        case "action", "group" -> {
          String id = e.attr("id") != null ? e.attr("id") : e.attr("class");
          actions.put(id, e);
          if (groupId != null) groupChildren.computeIfAbsent(groupId, k -> new ArrayList<>()).add(id);
          if (el.getTagName().equals("group")) {
            groupChildren.computeIfAbsent(id, k -> new ArrayList<>());
            readActions(pluginId, el, id);
          }
          for (Element add : children(el)) {
            if (add.getTagName().equals("add-to-group")) {
              List<String> kids = groupChildren.computeIfAbsent(add.getAttribute("group-id"), k -> new ArrayList<>());
              if ("first".equals(add.getAttribute("anchor"))) kids.add(0, id); else kids.add(id);
            }
          }
        }
        case "reference" -> {
          if (groupId != null) {
            String ref = e.attr("ref") != null ? e.attr("ref") : e.attr("id");
            groupChildren.computeIfAbsent(groupId, k -> new ArrayList<>()).add(ref);
          }
        }
        default -> { }
      }
    }
  }

  private static Entry entry(String pluginId, Element el) {
    Map<String, String> attrs = new LinkedHashMap<>();
    for (int i = 0; i < el.getAttributes().getLength(); i++) {
      Node a = el.getAttributes().item(i);
      attrs.put(a.getNodeName(), a.getNodeValue());
    }
    return new Entry(pluginId, el.getTagName(), attrs, el);
  }

  public static Element child(Element el, String tag) {
    for (Element c : children(el)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  public static List<Element> children(Element el) {
    List<Element> result = new ArrayList<>();
    for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element e) result.add(e);
    }
    return result;
  }

  /** The service registration for a class: by interface, else by implementation; an "overrides" one wins. */
  public static Entry findService(List<Entry> services, String className) {
    Entry found = null;
    for (Entry e : services) {
      String iface = e.attr("serviceInterface");
      if (className.equals(iface) || (iface == null && className.equals(e.implementation()))) {
        if (found == null || "true".equals(e.attr("overrides"))) found = e;
      }
    }
    return found;
  }
}
