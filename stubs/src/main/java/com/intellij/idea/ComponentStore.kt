// The host's part: keeps the state of components annotated @State, application level in <config>/options/<storage
// file> and project level in the project's .idea/<storage file> (workspace.xml for the workspace file, misc.xml when no
// storage is named), as one <component name="..."> element each: the state's own element when it is an Element, JSON
// for a state class that kotlinx-serialization can serialize, else the bean's properties (BaseState, beans and their
// XML annotations) as <option> children. A component's state is loaded when the component is created and saved when
// the host saves settings (saveAll(), also run when the process ends).
package com.intellij.idea

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.project.Project
import com.intellij.util.xmlb.XmlSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import javax.xml.parsers.DocumentBuilderFactory

object ComponentStore {
  private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
  /** Each component loaded so far, with the file its state is kept in. */
  private val components = ConcurrentHashMap<PersistentStateComponent<*>, Path>()
  /** What else the host saves with the components: stores kept in files of their own (a project's code style scheme). */
  private val savers = java.util.concurrent.CopyOnWriteArrayList<Runnable>()

  init {
    Runtime.getRuntime().addShutdownHook(Thread { saveAll() })
  }

  fun file(state: State): Path = ConfigFiles.configDir().resolve("options").resolve(storage(state) ?: "other.xml")

  private fun storage(state: State): String? =
    state.storages.firstOrNull()?.let { it.value.ifEmpty { it.file } }?.takeIf { it.isNotEmpty() }

  /** The file of the component's state in the container: the application's config folder or the project's .idea. */
  private fun file(state: State, host: ComponentManager?): Path? {
    if (host !is Project) return file(state)
    val base = host.basePath ?: return null
    val name = storage(state)?.let { if (it.startsWith("$")) "workspace.xml" else it } ?: "misc.xml"
    return Path.of(base, Project.DIRECTORY_STORE_FOLDER, name)
  }

  @JvmStatic
  fun load(component: Any) = load(component, null)

  /** Loads the stored state of a component newly created in the container [host], if it has one. */
  @JvmStatic
  fun load(component: Any, host: ComponentManager?) {
    if (component !is PersistentStateComponent<*>) return
    val state = component.javaClass.getAnnotation(State::class.java) ?: return
    val file = file(state, host) ?: return
    components[component] = file
    val element = read(file)[state.name]
    if (element == null) {
      component.noStateLoaded()
      return
    }
    val value: Any? = try { decode(component, element) } catch (e: RuntimeException) {
      Host.out("[host] cannot read the stored state ${state.name} in $file: $e")
      null
    }
    @Suppress("UNCHECKED_CAST")
    if (value != null) (component as PersistentStateComponent<Any>).loadState(value)
  }

  private fun decode(component: PersistentStateComponent<*>, element: org.jdom.Element): Any? =
    when {
      stateClass(component) == org.jdom.Element::class.java -> element
      serializer(component) != null -> json.decodeFromString(serializer(component)!!, element.text)
      else -> stateClass(component)?.let { type ->
        try { type.getDeclaredConstructor().also { it.isAccessible = true }.newInstance() } catch (e: ReflectiveOperationException) { null }
      }?.also { XmlSerializer.deserializeInto(it, element) }
    }

  /** Runs [saver] each time the host saves settings. */
  @JvmStatic
  fun onSave(saver: Runnable) { savers += saver }

  /** Writes the state of every component loaded so far to its storage file, and runs the savers. */
  @JvmStatic
  fun saveAll() {
    savers.forEach { it.run() }
    for ((component, file) in components) {
      val inProject = file.parent.fileName.toString() == Project.DIRECTORY_STORE_FOLDER
      if (inProject && !Files.isDirectory(file.parent.parent)) continue // a project folder since deleted
      val state = component.javaClass.getAnnotation(State::class.java)
      val value = component.state ?: continue
      val element = org.jdom.Element("component").setAttribute("name", state.name)
      when {
        value is org.jdom.Element -> { value.getAttributes().forEach { element.setAttribute(it.name, it.value) }; value.children.forEach { element.addContent(it) } }
        serializer(component) != null -> element.text = json.encodeToString(serializer(component)!!, value)
        else -> XmlSerializer.serializeInto(value, element)
      }
      element.setAttribute("name", state.name)
      val values = read(file)
      values[state.name] = element
      write(file, values, if (inProject) "project" else "application")
    }
  }

  /** The class of the component's state: that of its current state, else its declared type. */
  private fun stateClass(component: PersistentStateComponent<*>): Class<*>? =
    component.state?.javaClass ?: (stateType(component.javaClass) as? Class<*>)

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

  private fun read(file: Path): MutableMap<String, org.jdom.Element> {
    val result = LinkedHashMap<String, org.jdom.Element>()
    if (!Files.exists(file)) return result
    val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).documentElement
    for (element in Descriptors.children(root)) result[element.getAttribute("name")] = jdom(element)
    return result
  }

  private fun jdom(dom: org.w3c.dom.Element): org.jdom.Element {
    val result = org.jdom.Element(dom.tagName)
    for (i in 0 until dom.attributes.length) result.setAttribute(dom.attributes.item(i).nodeName, dom.attributes.item(i).nodeValue)
    val text = StringBuilder()
    var n = dom.firstChild
    while (n != null) {
      if (n is org.w3c.dom.Element) result.addContent(jdom(n)) else if (n is org.w3c.dom.Text) text.append(n.data)
      n = n.nextSibling
    }
    if (text.isNotBlank()) result.text = text.toString().trim()
    return result
  }

  private fun write(file: Path, values: Map<String, org.jdom.Element>, rootName: String) {
    Files.createDirectories(file.parent)
    val text = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<$rootName>\n")
    values.values.forEach { text.append("  ").append(it).append('\n') }
    Files.writeString(file, text.append("</$rootName>\n"))
    com.intellij.openapi.vfs.LocalFileSystem.getInstance().wrote(file)
  }
}
