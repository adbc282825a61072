// Stands in for the platform's bean serializer: each getter/setter property and public field as <option name value/> (named by its
// @OptionTag when it has one), a field marked @Attribute as an attribute of the bean's element, a list as <option name><list>...</list></option> (strings as <option value/>, beans as
// their class's element), a map as <option name><map><entry key value/></map></option>; values of other types are
// not stored.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.OptionTag;
import org.jdom.Element;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XmlSerializer {
  public static Element serialize(Object bean) {
    // This stub always names the element after the class's simple name, unlike the platform's
    // serializer, which uses the bean's @Tag value when it has one.
    Element element = new Element(bean.getClass().getSimpleName());
    serializeInto(bean, element);
    return element;
  }

  /** The bean as an element; with a filter, only what it accepts (the stand-in writes every public field). */
  public static Element serialize(Object bean, SerializationFilter filter) {
    // The filter is ignored in this stub, unlike the platform's serializer, which writes only the
    // properties the filter accepts.
    return serialize(bean);
  }

  public static void serializeInto(Object bean, Element element) {
    try {
      // This stub also writes properties marked @Transient, unlike the platform's serializer,
      // which skips them. It also does not apply the @Property, @XCollection or @MapAnnotation
      // settings.
      for (PropertyDescriptor p : properties(bean.getClass())) {
        Object value = p.getReadMethod().invoke(bean);
        if (value == null || !(value instanceof List<?> || value instanceof Map<?, ?> || isPlain(value.getClass()))) continue;
        if (value instanceof List<?> list && list.stream().anyMatch(item -> !isPlain(item.getClass()) && !readable(item.getClass()))) continue;
        Element option = new Element("option").setAttribute("name", name(p));
        if (value instanceof List<?> list) {
          Element listElement = new Element("list");
          for (Object item : list) {
            if (isPlain(item.getClass())) {
              listElement.addContent(new Element("option").setAttribute("value", text(item)));
              continue;
            }
            Element itemElement = new Element(item.getClass().getSimpleName());
            serializeInto(item, itemElement);
            listElement.addContent(itemElement);
          }
          option.addContent(listElement);
        }
        else if (value instanceof Map<?, ?> map) {
          Element mapElement = new Element("map");
          map.forEach((k, v) -> mapElement.addContent(new Element("entry").setAttribute("key", text(k)).setAttribute("value", text(v))));
          option.addContent(mapElement);
        }
        else {
          option.setAttribute("value", text(value));
        }
        element.addContent(option);
      }
      for (java.lang.reflect.Field f : fields(bean.getClass())) {
        Object value = f.get(bean);
        if (value != null && isPlain(value.getClass())) element.addContent(new Element("option").setAttribute("name", name(f)).setAttribute("value", text(value)));
      }
      for (java.lang.reflect.Field f : attributeFields(bean.getClass())) {
        Object value = f.get(bean);
        if (value != null) element.setAttribute(f.getAnnotation(Attribute.class).value(), text(value));
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static <T> T deserialize(Element element, Class<T> beanClass) {
    try {
      T bean = beanClass.getConstructor().newInstance();
      deserializeInto(bean, element);
      return bean;
    }
    catch (ReflectiveOperationException e) {
      // This stub reports reflection failures as IllegalStateException, unlike the platform's
      // serializer, which throws its own XmlSerializationException.
      throw new IllegalStateException(e);
    }
  }

  /** Sets the bean's properties that the element holds; the others keep their values. */
  public static void deserializeInto(Object bean, Element element) {
    try {
      for (PropertyDescriptor p : properties(bean.getClass())) {
        for (Element option : element.getChildren("option")) {
          if (!name(p).equals(option.getAttributeValue("name"))) continue;
          Class<?> type = p.getPropertyType();
          Type[] typeArguments = p.getWriteMethod().getGenericParameterTypes()[0] instanceof ParameterizedType t ? t.getActualTypeArguments() : new Type[0];
          Object value;
          if (List.class.isAssignableFrom(type)) {
            Class<?> itemClass = rawClass(typeArguments[0]);
            List<Object> items = new ArrayList<>();
            Element list = option.getChild("list");
            for (Element item : list == null ? List.<Element>of() : list.getChildren()) {
              items.add(isPlain(itemClass) ? value(item.getAttributeValue("value"), itemClass) : deserialize(item, itemClass));
            }
            value = items;
          }
          else if (Map.class.isAssignableFrom(type)) {
            Map<Object, Object> map = new LinkedHashMap<>();
            Element mapElement = option.getChild("map");
            for (Element entry : mapElement == null ? List.<Element>of() : mapElement.getChildren("entry")) {
              map.put(value(entry.getAttributeValue("key"), rawClass(typeArguments[0])), value(entry.getAttributeValue("value"), rawClass(typeArguments[1])));
            }
            value = map;
          }
          else if (isPlain(type)) {
            value = value(option.getAttributeValue("value"), type);
          }
          else {
            continue;
          }
          p.getWriteMethod().invoke(bean, value);
        }
      }
      for (java.lang.reflect.Field f : fields(bean.getClass())) {
        for (Element option : element.getChildren("option")) {
          if (name(f).equals(option.getAttributeValue("name")) && isPlain(f.getType())) f.set(bean, value(option.getAttributeValue("value"), f.getType()));
        }
      }
      for (java.lang.reflect.Field f : attributeFields(bean.getClass())) {
        String value = element.getAttributeValue(f.getAnnotation(Attribute.class).value());
        if (value != null) f.set(bean, value(value, f.getType()));
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String name(PropertyDescriptor p) {
    OptionTag tag = p.getReadMethod().getAnnotation(OptionTag.class);
    return tag != null && !tag.value().isEmpty() ? tag.value() : p.getName();
  }

  private static String name(java.lang.reflect.Field f) {
    OptionTag tag = f.getAnnotation(OptionTag.class);
    return tag != null && !tag.value().isEmpty() ? tag.value() : f.getName();
  }

  /** Whether a bean of the class can be read back: it has a public constructor without parameters. */
  private static boolean readable(Class<?> type) {
    return java.util.Arrays.stream(type.getConstructors()).anyMatch(c -> c.getParameterCount() == 0);
  }

  /** The fields stored as attributes of the bean's element (@Attribute), whatever their visibility. */
  private static List<java.lang.reflect.Field> attributeFields(Class<?> beanClass) {
    List<java.lang.reflect.Field> result = new ArrayList<>();
    for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
      for (java.lang.reflect.Field f : c.getDeclaredFields()) {
        if (f.getAnnotation(Attribute.class) == null || (f.getModifiers() & java.lang.reflect.Modifier.STATIC) != 0 || !isPlain(f.getType())) continue;
        f.setAccessible(true);
        result.add(f);
      }
    }
    return result;
  }

  private static boolean isPlain(Class<?> type) {
    return type.isPrimitive() || type == String.class || type.isEnum() || Number.class.isAssignableFrom(type) || type == Boolean.class;
  }

  private static String text(Object value) { return value instanceof Enum<?> e ? e.name() : String.valueOf(value); }

  private static Class<?> rawClass(Type type) {
    Type t = type instanceof java.lang.reflect.WildcardType w ? w.getUpperBounds()[0] : type;
    return t instanceof ParameterizedType p ? (Class<?>)p.getRawType() : (Class<?>)t;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object value(String s, Class<?> type) {
    if (s == null || type == String.class || type == Object.class) return s;
    if (type == int.class || type == Integer.class) return Integer.valueOf(s);
    if (type == long.class || type == Long.class) return Long.valueOf(s);
    if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
    if (type == double.class || type == Double.class) return Double.valueOf(s);
    if (type == float.class || type == Float.class) return Float.valueOf(s);
    if (type.isEnum()) return Enum.valueOf((Class<Enum>)type, s);
    return s;
  }

  /** The public fields that are neither static nor final nor stored as attributes, stored as properties are. */
  private static List<java.lang.reflect.Field> fields(Class<?> beanClass) {
    return java.util.Arrays.stream(beanClass.getFields()).filter(f -> (f.getModifiers() & (java.lang.reflect.Modifier.STATIC | java.lang.reflect.Modifier.FINAL)) == 0
                                                                     && f.getAnnotation(Attribute.class) == null).toList();
  }

  private static List<PropertyDescriptor> properties(Class<?> beanClass) throws ReflectiveOperationException {
    try {
      BeanInfo info = Introspector.getBeanInfo(beanClass, Object.class);
      List<PropertyDescriptor> result = new ArrayList<>();
      for (PropertyDescriptor p : info.getPropertyDescriptors()) {
        if (p.getReadMethod() != null && p.getWriteMethod() != null) result.add(p);
      }
      return result;
    }
    catch (java.beans.IntrospectionException e) {
      throw new ReflectiveOperationException(e);
    }
  }
}
