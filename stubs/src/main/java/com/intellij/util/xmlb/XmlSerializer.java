// Stands in for the platform's bean serializer: each getter/setter property as <option name value/>,
// a list of beans as <option name><list><Bean .../></list></option>.
package com.intellij.util.xmlb;

import org.jdom.Element;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public final class XmlSerializer {
  public static void serializeInto(Object bean, Element element) {
    try {
      for (PropertyDescriptor p : properties(bean.getClass())) {
        Object value = p.getReadMethod().invoke(bean);
        if (value == null) continue;
        Element option = new Element("option").setAttribute("name", p.getName());
        if (value instanceof List<?> list) {
          Element listElement = new Element("list");
          for (Object item : list) {
            Element itemElement = new Element(item.getClass().getSimpleName());
            serializeInto(item, itemElement);
            listElement.addContent(itemElement);
          }
          option.addContent(listElement);
        }
        else {
          option.setAttribute("value", String.valueOf(value));
        }
        element.addContent(option);
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static <T> T deserialize(Element element, Class<T> beanClass) {
    try {
      T bean = beanClass.getConstructor().newInstance();
      for (PropertyDescriptor p : properties(beanClass)) {
        for (Element option : element.getChildren("option")) {
          if (!p.getName().equals(option.getAttributeValue("name"))) continue;
          Class<?> type = p.getPropertyType();
          Object value;
          if (type == List.class) {
            java.lang.reflect.Type itemType = ((ParameterizedType)p.getWriteMethod().getGenericParameterTypes()[0]).getActualTypeArguments()[0];
            Class<?> itemClass = (Class<?>)(itemType instanceof java.lang.reflect.WildcardType w ? w.getUpperBounds()[0] : itemType);
            List<Object> items = new ArrayList<>();
            Element list = option.getChild("list");
            if (list != null) for (Element item : list.getChildren()) items.add(deserialize(item, itemClass));
            value = items;
          }
          else {
            String s = option.getAttributeValue("value");
            value = type == int.class ? Integer.valueOf(s) : type == boolean.class ? Boolean.valueOf(s) : s;
          }
          p.getWriteMethod().invoke(bean, value);
        }
      }
      return bean;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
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
