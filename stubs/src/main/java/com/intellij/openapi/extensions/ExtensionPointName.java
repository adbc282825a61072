// Stand-in for the platform's ExtensionPointName: the extensions that the plug-in descriptors register under a name,
// created once, in descriptor order ("first" ones ahead). A bean extension point (declared with beanClass) gets its
// bean with the element's attributes set on same-named fields.
package com.intellij.openapi.extensions;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Instances;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class ExtensionPointName<T> {
  private static final Map<String, List<Object>> ourCreated = new ConcurrentHashMap<>();
  private final String name;

  public ExtensionPointName(String name) { this.name = name; }

  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name); }

  public String getName() { return name; }

  @SuppressWarnings("unchecked")
  public Iterable<T> getIterable() { return getExtensionList(); }

  public List<T> getExtensionList() {
    return (List<T>)ourCreated.computeIfAbsent(name, ExtensionPointName::createAll);
  }

  /** The extensions in [area] (null: the application's). */
  public List<T> getExtensionList(com.intellij.openapi.components.ComponentManager area) { return area == null ? getExtensionList() : getExtensions(area); }

  private ProjectExtensionPointName<T> projectPoint;

  /** A project-level point's extensions in [area]'s project, created for it (elsewhere the application's). */
  public synchronized List<T> getExtensions(com.intellij.openapi.components.ComponentManager area) {
    if (!(area instanceof com.intellij.openapi.project.Project project)) return getExtensionList();
    if (projectPoint == null) projectPoint = new ProjectExtensionPointName<>(name);
    return projectPoint.getExtensions(project);
  }

  /** The host's part: registers an extension in code, as tests of the host do. */
  public static void addExtension(String name, Object extension) {
    List<Object> list = new ArrayList<>(ourCreated.computeIfAbsent(name, ExtensionPointName::createAll));
    list.add(extension);
    ourCreated.put(name, Collections.unmodifiableList(list));
    ourListeners.getOrDefault(name, List.of()).forEach(Runnable::run);
  }

  /** The point itself: an extension registered on it stays until the disposable is disposed. */
  public ExtensionPoint<T> getPoint() {
    return new ExtensionPoint<>() {
      @Override
      public void registerExtension(T extension, com.intellij.openapi.Disposable parentDisposable) {
        addExtension(name, extension);
        com.intellij.openapi.util.Disposer.register(parentDisposable, () -> {
          List<Object> list = new ArrayList<>(ourCreated.get(name));
          list.remove(extension);
          ourCreated.put(name, Collections.unmodifiableList(list));
          ourListeners.getOrDefault(name, List.of()).forEach(Runnable::run);
        });
      }

      @Override
      public List<T> getExtensionList() { return ExtensionPointName.this.getExtensionList(); }
    };
  }

  private static final Map<String, List<Runnable>> ourListeners = new ConcurrentHashMap<>();

  /** Runs the listener after each change of this point's extensions (for the scope's life; the host never unloads). */
  public void addChangeListener(kotlinx.coroutines.CoroutineScope scope, Runnable listener) {
    ourListeners.computeIfAbsent(name, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(listener);
  }

  /** Runs the listener after each change of this point's extensions (until the disposable goes; the host never unloads). */
  public void addChangeListener(Runnable listener, com.intellij.openapi.Disposable parentDisposable) { addChangeListener((kotlinx.coroutines.CoroutineScope)null, listener); }

  private static List<Object> createAll(String name) {
    Descriptors.Entry ep = Descriptors.extensionPoints.get(name);
    String beanClass = ep == null ? null : ep.attr("beanClass");
    List<Object> result = new ArrayList<>();
    for (Descriptors.Entry e : Descriptors.extensions.getOrDefault(name, List.of())) {
      try {
        result.add(beanClass != null ? bean(Instances.load(beanClass), e) : Instances.create(Instances.load(e.implementation()), applicationScope()));
      }
      catch (ExtensionNotApplicableException ignored) { }
      catch (RuntimeException | LinkageError ex) {
        System.err.println("[host] extension of " + name + " from " + e.pluginId() + " not created: " + ex);
      }
    }
    return Collections.unmodifiableList(result);
  }

  /** An extension whose constructor takes a CoroutineScope gets the application's. */
  private static Object applicationScope() {
    return com.intellij.openapi.application.ApplicationManager.getApplication() instanceof com.intellij.idea.ComponentHost host ? host.getCoroutineScope() : null;
  }

  private static Object bean(Class<?> cl, Descriptors.Entry e) {
    Object bean = Instances.create(cl);
    for (Map.Entry<String, String> a : e.attributes().entrySet()) {
      for (Class<?> c = cl; c != null; c = c.getSuperclass()) {
        try {
          Field f = attributeField(c, a.getKey());
          f.setAccessible(true);
          Class<?> type = f.getType();
          String v = a.getValue();
          f.set(bean, type == boolean.class || type == Boolean.class ? Boolean.parseBoolean(v)
                      : type == int.class || type == Integer.class ? Integer.parseInt(v) : v);
          break;
        }
        catch (NoSuchFieldException ignored) { }
        catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
      }
    }
    if (bean instanceof PluginAware aware) aware.setPluginDescriptor(com.intellij.ide.plugins.PluginManagerCore.getPlugin(PluginId.getId(e.pluginId())));
    return bean;
  }

  /** The field of a bean attribute: the one of that name, else the one whose {@code @Attribute} names it. */
  private static Field attributeField(Class<?> c, String name) throws NoSuchFieldException {
    try {
      return c.getDeclaredField(name);
    }
    catch (NoSuchFieldException e) {
      for (Field f : c.getDeclaredFields()) {
        com.intellij.util.xmlb.annotations.Attribute attribute = f.getAnnotation(com.intellij.util.xmlb.annotations.Attribute.class);
        if (attribute != null && name.equals(attribute.value())) return f;
      }
      throw e;
    }
  }

  /** The extensions in an array typed by the point's declared bean class or interface, else by the nearest class they
   *  all share, so a caller's typed array takes it. */
  public T[] getExtensions() {
    List<T> list = getExtensionList();
    Descriptors.Entry ep = Descriptors.extensionPoints.get(name);
    String declared = ep == null ? null : ep.attr("beanClass") != null ? ep.attr("beanClass") : ep.attr("interface");
    Class<?> type = declared != null ? Instances.load(declared) : list.isEmpty() ? Object.class : list.get(0).getClass();
    while (!allInstances(list, type)) type = type.getSuperclass();
    @SuppressWarnings("unchecked") T[] array = list.toArray((T[])java.lang.reflect.Array.newInstance(type, 0));
    return array;
  }

  private static boolean allInstances(List<?> list, Class<?> type) {
    for (Object each : list) if (!type.isInstance(each)) return false;
    return true;
  }

  public List<T> getExtensionsIfPointIsRegistered() { return getExtensionList(); }

  public boolean hasAnyExtensions() { return !getExtensionList().isEmpty(); }

  public Stream<T> extensions() { return getExtensionList().stream(); }

  public kotlin.sequences.Sequence<T> lazySequence() { return kotlin.collections.CollectionsKt.asSequence(getExtensionList()); }

  public void forEachExtensionSafe(Consumer<? super T> consumer) {
    for (T t : getExtensionList()) {
      try {
        consumer.accept(t);
      }
      catch (RuntimeException ex) {
        System.err.println("[host] extension " + t + " of " + name + " failed: " + ex);
      }
    }
  }

  public T findFirstSafe(Predicate<? super T> predicate) {
    for (T t : getExtensionList()) if (predicate.test(t)) return t;
    return null;
  }

  public <R> R computeSafeIfAny(Function<? super T, ? extends R> processor) {
    for (T t : getExtensionList()) {
      R r = processor.apply(t);
      if (r != null) return r;
    }
    return null;
  }

  public <V extends T> V findExtension(Class<V> instanceOf) {
    for (T t : getExtensionList()) if (instanceOf.isInstance(t)) return instanceOf.cast(t);
    return null;
  }

  public <V extends T> V findExtensionOrFail(Class<V> instanceOf) {
    V v = findExtension(instanceOf);
    if (v == null) throw new IllegalArgumentException("no extension " + instanceOf.getName() + " of " + name);
    return v;
  }

  @Override public String toString() { return name; }
}
