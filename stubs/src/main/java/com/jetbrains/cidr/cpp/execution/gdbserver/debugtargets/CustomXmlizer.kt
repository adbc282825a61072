// Stand-in for the C/C++ IDE's debug-target XML persistence: one piece of an object written to and read from an
// element's attributes.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import org.jdom.Element
import kotlin.reflect.KMutableProperty1

interface CustomXmlizer<T> {
  fun write(element: Element, obj: T)

  fun read(element: Element, obj: T)

  companion object {
    /**
     * An attribute holding one property. A missing attribute sets [default] when given, else leaves the property as it is.
     */
    fun <T, V> field(name: String, property: KMutableProperty1<T, V>, default: V? = null): CustomXmlizer<T> = FieldXmlizer(name, property, default)

    /** The working directory, environment and pass-parent flag of a tool, plus the [extra] pieces. */
    fun <T> utilityParameters(
      workingDirectory: KMutableProperty1<T, String>,
      environmentVariables: KMutableProperty1<T, Map<String, String>>,
      envFile: KMutableProperty1<T, String?>? = null,
      environmentPassParent: KMutableProperty1<T, Boolean>,
      extra: Array<out CustomXmlizer<T>> = emptyArray(),
    ): Array<CustomXmlizer<T>> {
      val result = mutableListOf<CustomXmlizer<T>>(
        field("work-dir", workingDirectory, ""),
        EnvironmentXmlizer(environmentVariables),
        field("pass-parent-env", environmentPassParent, true),
      )
      if (envFile != null) result += field("env-file", envFile, "")
      result += extra
      return result.toTypedArray()
    }
  }
}

private class FieldXmlizer<T, V>(val name: String, val property: KMutableProperty1<T, V>, val default: V?) : CustomXmlizer<T> {
  override fun write(element: Element, obj: T) {
    val value = property.get(obj) ?: return
    element.setAttribute(name, if (value is Enum<*>) value.name else value.toString())
  }

  @Suppress("UNCHECKED_CAST")
  override fun read(element: Element, obj: T) {
    val text = element.getAttributeValue(name)
    if (text == null) {
      if (default != null) property.set(obj, default)
      return
    }
    val current = property.get(obj) ?: default
    val value: Any? = when (current) {
      is Int -> text.toIntOrNull() ?: return
      is Long -> text.toLongOrNull() ?: return
      is Boolean -> text.toBooleanStrictOrNull() ?: return
      is UInt -> text.toUIntOrNull() ?: return
      is Enum<*> -> current.javaClass.enumConstants.firstOrNull { (it as Enum<*>).name == text } ?: return
      else -> text
    }
    property.set(obj, value as V)
  }
}

private class EnvironmentXmlizer<T>(val property: KMutableProperty1<T, Map<String, String>>) : CustomXmlizer<T> {
  override fun write(element: Element, obj: T) {
    val envs = property.get(obj)
    if (envs.isEmpty()) return
    val envsElement = Element("envs")
    envs.forEach { (name, value) -> envsElement.addContent(Element("env").setAttribute("name", name).setAttribute("value", value)) }
    element.addContent(envsElement)
  }

  override fun read(element: Element, obj: T) {
    val envs = element.getChild("envs")?.getChildren("env") ?: return
    property.set(obj, envs.associate { it.getAttributeValue("name") to it.getAttributeValue("value", "") })
  }
}
