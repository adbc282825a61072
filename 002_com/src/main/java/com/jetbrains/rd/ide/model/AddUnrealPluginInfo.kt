/*
 * Holds the request data for adding a plugin from a template: template and plugin names, the
 * uprojects to enable it in, a nested plugin description and a target path. The companion
 * marshaller writes these five fields into a buffer in declaration order and reads them back in
 * the same order. Equality and hashing cover every field and compare the array element by element.
 * print renders the value as a multi-line, indented block for diagnostics.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

public data class AddUnrealPluginInfo (
  public val templateName: String,
  public val pluginName: String,
  public val enableInUprojects: Array<String>,
  public val pluginDescription: UnrealPluginDescription,
  public val pluginPath: String
) : IPrintable {
  
  /**
   * The companion is the IMarshaller for this type. Both sides must agree on the id returned here
   * and on the exact field sequence used by read and write.
   */
  companion object : IMarshaller<AddUnrealPluginInfo> {
    override val _type: KClass<AddUnrealPluginInfo> = AddUnrealPluginInfo::class
    override val id: RdId get() = RdId(6665515632488798534)
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddUnrealPluginInfo  {
      // The fields carry no tags, so read must consume them in exactly the order write emits them.
      // Reordering either side would misalign every field after the change.
      val templateName = buffer.readString()
      val pluginName = buffer.readString()
      val enableInUprojects = buffer.readArray { buffer.readString() }
      // The nested description is handled by its own marshaller, using the same ctx and buffer.
      // Its bytes therefore sit between the uproject array and pluginPath.
      val pluginDescription = UnrealPluginDescription.read(ctx, buffer)
      val pluginPath = buffer.readString()
      return AddUnrealPluginInfo(templateName, pluginName, enableInUprojects, pluginDescription, pluginPath)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddUnrealPluginInfo)  {
      buffer.writeString(value.templateName)
      buffer.writeString(value.pluginName)
      buffer.writeArray(value.enableInUprojects) { buffer.writeString(it) }
      UnrealPluginDescription.write(ctx, buffer, value.pluginDescription)
      buffer.writeString(value.pluginPath)
    }
    
    
  }
  // Arrays are compared and hashed by content
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // This requires the exact same runtime class, so an instance of any other class is never
    // equal, even if it has matching fields.
    if (other == null || other::class != this::class) return false
    
    other as AddUnrealPluginInfo
    
    if (templateName != other.templateName) return false
    if (pluginName != other.pluginName) return false
    if (!(enableInUprojects contentDeepEquals other.enableInUprojects)) return false
    if (pluginDescription != other.pluginDescription) return false
    if (pluginPath != other.pluginPath) return false
    
    return true
  }
  /**
   * hashCode uses the same fields as equals, so equal values get equal hashes. With field hashes
   * a..e, the result is (((a*31+b)*31+c)*31+d)*31+e, and Int overflow simply wraps.
   */
  override fun hashCode(): Int  {
    var __r = 0
    __r = __r*31 + templateName.hashCode()
    __r = __r*31 + pluginName.hashCode()
    __r = __r*31 + enableInUprojects.contentDeepHashCode()
    __r = __r*31 + pluginDescription.hashCode()
    __r = __r*31 + pluginPath.hashCode()
    return __r
  }
  /**
   * print writes the header line, then each field on its own indented line, then a closing
   * parenthesis with no trailing newline.
   */
  override fun print(printer: PrettyPrinter)  {
    printer.println("AddUnrealPluginInfo (")
    printer.indent {
      print("templateName = "); templateName.print(printer); println()
      print("pluginName = "); pluginName.print(printer); println()
      print("enableInUprojects = "); enableInUprojects.print(printer); println()
      print("pluginDescription = "); pluginDescription.print(printer); println()
      print("pluginPath = "); pluginPath.print(printer); println()
    }
    printer.print(")")
  }
}
