/*
 * Loads the beans registered for one extension point straight from the database plugin XML
 * descriptors, so tests can get them without a running application. loadBeans finds a top-level
 * descriptor through the DbmsExtension class loader. The expansion helpers parse it, resolve its
 * includes and follow each content/module reference into that module's own XML, yielding the
 * children of every "extensions" element. Matching elements are deserialized into beans, sorted by
 * their loading order and returned. The stub component manager supports only class loading,
 * reflective instantiation and error wrapping.
 */
package com.intellij.database.util;

import com.intellij.database.DbmsExtension;
import com.intellij.diagnostic.ActivityCategory;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.extensions.DefaultPluginDescriptor;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.extensions.LoadingOrder;
import com.intellij.openapi.extensions.PluginAware;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.JDOMXIncluder;
import com.intellij.util.xmlb.XmlSerializer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class DbTestUtils {
  public static final PluginDescriptor ourDescriptor = new DefaultPluginDescriptor(PluginId.getId("database.tests"), DbTestUtils.class.getClassLoader());
  /**
   * Stub manager: its user data is never stored, so getUserData always returns null, and most
   * lifecycle, service and bus calls throw UnsupportedOperationException.
   */
  public static final ComponentManager ourFakeComponentManager = new ComponentManager() {
    @Override
    public <T> T getComponent(@NotNull Class<T> interfaceClass) {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasComponent(@NotNull Class<?> interfaceClass) {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isInjectionForExtensionSupported() {
      throw new UnsupportedOperationException();
    }

    @Override
    @NotNull
    public MessageBus getMessageBus() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDisposed() {
      throw new UnsupportedOperationException();
    }

    @Override
    @NotNull
    public Condition<?> getDisposed() {
      throw new UnsupportedOperationException();
    }

    @Override
    public <T> T getService(@NotNull Class<T> serviceClass) {
      throw new UnsupportedOperationException();
    }

    @NotNull
    @Override
    public ExtensionsArea getExtensionArea() {
      throw new UnsupportedOperationException();
    }

    @Override
    public <T> T instantiateClass(@NotNull Class<T> aClass, @NotNull PluginId pluginId) {
      // Instantiates reflectively and ignores pluginId.
      return ReflectionUtil.newInstance(aClass);
    }

    @Override
    public <T> T instantiateClassWithConstructorInjection(@NotNull Class<T> aClass, @NotNull Object key, @NotNull PluginId pluginId) {
      throw new UnsupportedOperationException();
    }

    @NotNull
    @Override
    public RuntimeException createError(@NotNull Throwable error, @NotNull PluginId pluginId) {
      return new RuntimeException(error);
    }


    @NotNull
    @Override
    public RuntimeException createError(@NotNull String message, @NotNull PluginId pluginId) {
      return new RuntimeException(message);
    }

    @Override
    @NotNull
    public RuntimeException createError(@NotNull String message, @Nullable Throwable error, @NotNull PluginId pluginId, @Nullable Map<String, String> attachments) {
      return new RuntimeException(message, error);
    }

    @NotNull
    @Override
    public <T> Class<T> loadClass(@NotNull String className, @NotNull PluginDescriptor pluginDescriptor) throws ClassNotFoundException {
      // Unchecked cast; the descriptor's own class loader decides where the class is looked up.
      return (Class<T>)pluginDescriptor.getClassLoader().loadClass(className);
    }

    @NotNull
    @Override
    public <T> T instantiateClass(@NotNull String className, @NotNull PluginDescriptor pluginDescriptor) {
      try {
        // Chains the two methods above; the checked ClassNotFoundException is rethrown wrapped in
        // an unchecked exception.
        return instantiateClass(loadClass(className, pluginDescriptor), pluginDescriptor.getPluginId());
      }
      catch (ClassNotFoundException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    @NotNull
    public ActivityCategory getActivityCategory(boolean isExtension) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void dispose() {
    }

    @Nullable
    @Override
    public <T> T getUserData(@NotNull Key<T> key) {
      return null;
    }

    @Override
    public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    }
  };

  @TestOnly
  public static @NotNull <T> JBIterable<T> loadBeans(String epName, Class<? extends T> clazz) {
    // Pairs each deserialized bean with the "id" and "order" attributes of its element so that
    // LoadingOrder can sort the beans.
    class MyOrderable implements LoadingOrder.Orderable {
      final T bean;
      final String orderId;
      final LoadingOrder order;

      MyOrderable(Element e) {
        bean = XmlSerializer.deserialize(e, clazz);
        // Beans that accept a plugin descriptor all receive the shared test descriptor.
        if (bean instanceof PluginAware) {
          ((PluginAware)bean).setPluginDescriptor(ourDescriptor);
        }
        // Null when the element has no id attribute.
        orderId = e.getAttributeValue("id");
        order = LoadingOrder.readOrder(e.getAttributeValue("order"));
      }

      @Nullable
      @Override
      public String getOrderId() {
        return orderId;
      }

      @Override
      public @NotNull LoadingOrder getOrder() {
        return order;
      }
    }

    // The short name, such as "c" for "a.b.c", is a cheap suffix prefilter that runs before the
    // exact qualified-name comparison.
    String shortName = StringUtil.getShortName(epName);
    // fall back to the core descriptor when the full one is absent
    String descriptorPath = "META-INF/AllDatabaseDialects.xml";
    // The full descriptor is preferred. If neither file exists, the error names the core path, the
    // last one tried.
    URL xml = DbmsExtension.class.getClassLoader().getResource(descriptorPath);
    if (xml == null) {
      descriptorPath = "META-INF/AllDatabaseDialectsCore.xml";
      xml = DbmsExtension.class.getClassLoader().getResource(descriptorPath);
    }
    if (xml == null) {
      throw new AssertionError("descriptor not found: " + descriptorPath);
    }
    try {
      JBIterable<Element> extensions = expandExtensions(xml);
      // An element matches only when its tag, qualified by its parent's defaultExtensionNs, equals
      // epName exactly.
      List<MyOrderable> list = extensions
        .filter(o -> o.getName().endsWith(shortName))
        .filter(o -> epName.equals(StringUtil.getQualifiedName(o.getParentElement().getAttributeValue("defaultExtensionNs"), o.getName())))
        .map(MyOrderable::new)
        .addAllTo(new ArrayList<>());
      // Sorts the list in place using the first, last, before and after constraints read from each
      // element.
      LoadingOrder.Companion.sortByLoadingOrder(list);
      // collect() materializes the mapped beans, so later iteration does not redo the mapping.
      JBIterable<T> result = JBIterable.from(list).map(o -> o.bean).collect();
      // An empty result is treated as a failure. Being an Error, this AssertionError is not caught
      // by the catch below and propagates unchanged.
      if (result.isEmpty()) {
        throw new AssertionError(epName + " is empty in " + descriptorPath);
      }
      return result;
    }
    catch (Exception e) {
      throw new AssertionError("Failed to load '" + epName + "' list", e);
    }
  }

  /**
   * Parses one descriptor and resolves its includes, then expands each resulting top-level
   * element. Nested content modules recurse back through here.
   */
  private static @NotNull JBIterable<Element> expandExtensions(URL xml) {
    List<Element> loaded;
    try (InputStream stream = xml.openStream()) {
      Element root = JDOMUtil.load(stream);
      loaded = JDOMXIncluder.resolveWithDefaultPluginPointer(root, xml);
    }
    catch (Exception e) {
      throw new AssertionError("Failed to load " + xml, e);
    }
    // Expansion is lazy: module files are opened only while the iterable is walked, and loadBeans
    // walks it at once through addAllTo.
    return JBIterable.from(loaded).flatten(DbTestUtils::expandPlugin);
  }

  private static @NotNull JBIterable<Element> expandPlugin(Element e) {
    // Extensions from content modules come before the element's own extensions.
    return expandContent(e).append(expandExtensions(e));
  }

  private static @NotNull JBIterable<Element> expandExtensions(Element e) {
    // Takes every child of each "extensions" element, whatever its tag.
    return JBIterable.from(e.getChildren("extensions")).flatten(o -> o.getChildren());
  }

  private static @NotNull JBIterable<Element> expandContent(Element e) {
    return JBIterable.from(e.getChildren("content"))
      .flatten(o -> o.getChildren("module"))
      .flatten(o -> expandModuleExtensions(o.getAttributeValue("name")));
  }

  private static @NotNull JBIterable<Element> expandModuleExtensions(String name) {
    // A module name "x/y" maps to the resource "x.y.xml", looked up at the class loader root.
    String moduleXml = name.replace("/", ".") + ".xml";
    URL xml = DbmsExtension.class.getClassLoader().getResource(moduleXml);
    if (xml == null) {
      throw new AssertionError("descriptor not found: " + name);
    }
    return expandExtensions(xml);
  }
}
