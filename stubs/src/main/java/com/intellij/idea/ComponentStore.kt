// The host's part: keeps the state of application components annotated @State in <config>/options/<storage file>,
// as one <component name="..."> element holding the state as JSON (state classes that kotlinx-serialization can
// serialize). A component's state is loaded when the component is created and saved when the host saves settings
// (saveAll(), also run when the process ends).
package com.intellij.idea

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.w3c.dom.Element
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

object ComponentStore {
  private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
  private val components = CopyOnWriteArrayList<PersistentStateComponent<*>>()

  init {
    Runtime.getRuntime().addShutdownHook(Thread { saveAll() })
  }

  fun file(state: State): Path = ConfigFiles.configDir().resolve("options").resolve(state.storages.firstOrNull()?.value ?: "other.xml")

  /** Loads the stored state of a newly created component, if it has one. */
  @JvmStatic
  fun load(component: Any) {
    if (component !is PersistentStateComponent<*>) return
    val state = component.javaClass.getAnnotation(State::class.java) ?: return
    val serializer = serializer(component) ?: return
    components += component
    val text = read(file(state))[state.name]
    if (text == null) {
      component.noStateLoaded()
      return
    }
    @Suppress("UNCHECKED_CAST")
    (component as PersistentStateComponent<Any>).loadState(json.decodeFromString(serializer, text))
  }

  /** Writes the state of every component loaded so far to its storage file. */
  @JvmStatic
  fun saveAll() {
    for (component in components) {
      val state = component.javaClass.getAnnotation(State::class.java)
      val value = component.state ?: continue
      val file = file(state)
      val values = read(file)
      values[state.name] = json.encodeToString(serializer(component)!!, value)
      write(file, values)
    }
  }

  private fun serializer(component: PersistentStateComponent<*>): KSerializer<Any>? {
    val type = stateType(component.javaClass) ?: return null
    return try {
      serializer(type)
    }
    catch (e: Exception) {
      null
    }
  }

  private fun stateType(cl: Class<*>): Type? {
    var c: Class<*>? = cl
    while (c != null) {
      for (t in c.genericInterfaces) {
        if (t is ParameterizedType && t.rawType == PersistentStateComponent::class.java) return t.actualTypeArguments[0]
      }
      c = c.superclass
    }
    return null
  }

  private fun read(file: Path): MutableMap<String, String> {
    val result = LinkedHashMap<String, String>()
    if (!Files.exists(file)) return result
    val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).documentElement
    for (element in Descriptors.children(root)) result[element.getAttribute("name")] = element.textContent
    return result
  }

  private fun write(file: Path, values: Map<String, String>) {
    val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
    val root = document.createElement("application")
    document.appendChild(root)
    for ((name, text) in values) {
      val element: Element = document.createElement("component")
      element.setAttribute("name", name)
      element.textContent = text
      root.appendChild(element)
    }
    Files.createDirectories(file.parent)
    val transformer = TransformerFactory.newInstance().newTransformer()
    transformer.setOutputProperty(OutputKeys.INDENT, "yes")
    Files.newBufferedWriter(file).use { transformer.transform(DOMSource(document), StreamResult(it)) }
  }
}
