/*
 * Describes a bindable project-template session model, and its companion marshaller writes and
 * reads the fields in one fixed order: id, template source list, five reactive properties, one
 * call, then two flags. read rebuilds the instance through the private constructor and reattaches
 * the written id. The public constructor starts every property empty or null and creates a fresh
 * call. The init blocks configure the reactive members and register each one as a named bindable
 * child of the session.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor takes reactive members that are already built, and it is reached only
 * from read, deepClone and the public constructor below.
 */
class RdProjectTemplateSession private constructor(
  val templateSources: List<RdProjectTemplateSource>,
  private val _installedSdks: RdOptionalProperty<List<RdProjectTemplateSdk>>,
  private val _solutionToolsetInfo: RdProperty<RdSolutionToolsetInfo?>,
  private val _noFullTargetFrameworkData: RdProperty<RdNoFullTargetFrameworkData?>,
  private val _installedFullTargetFrameworks: RdOptionalProperty<List<String>>,
  private val _templatesRaw: RdProperty<List<RdProjectTemplate>?>,
  private val _expandProjectTemplate: RdCall<RdExpandProjectTemplateCommand, RdExpandProjectTemplateResult>,
  val creatingNewSolution: Boolean,
  val useCachedTemplates: Boolean
) : RdBindableBase() {
  //companion
  
  companion object : IMarshaller<RdProjectTemplateSession> {
    override val _type: KClass<RdProjectTemplateSession> = RdProjectTemplateSession::class
    
    @Suppress("UNCHECKED_CAST")
    override val id: RdId get() = RdId(-612034679551300504L)
    
    /**
     * write must stay in step with read, because the buffer carries no field names: any reordered
     * or added field here needs the same change in read. templateSources goes out as an Int count
     * followed by each element, so two sources become a count of 2 and then two
     * RdProjectTemplateSource records.
     */
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateSession)  {
      value.rdid.write(buffer)
      buffer.writeInt(value.templateSources.size)
      for (v in value.templateSources)  {
        RdProjectTemplateSource.write(ctx, buffer, v)
      }
      RdOptionalProperty.write(ctx, buffer, value._installedSdks)
      RdProperty.write(ctx, buffer, value._solutionToolsetInfo)
      RdProperty.write(ctx, buffer, value._noFullTargetFrameworkData)
      RdOptionalProperty.write(ctx, buffer, value._installedFullTargetFrameworks)
      RdProperty.write(ctx, buffer, value._templatesRaw)
      RdCall.write(ctx, buffer, value._expandProjectTemplate)
      // The two flags are plain booleans rather than reactive members, so they are fixed when the
      // session is created and are sent only with the session itself.
      buffer.writeBool(value.creatingNewSolution)
      buffer.writeBool(value.useCachedTemplates)
    }
    
    /**
     * Each value is consumed in exactly the order write produced it, and readList takes the count
     * prefix that write emitted with writeInt.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateSession  {
      val _id = RdId.read(buffer)
      val templateSources = buffer.readList { RdProjectTemplateSource.read(ctx, buffer) }
      val _installedSdks = RdOptionalProperty.read(ctx, buffer, __RdProjectTemplateSdkListSerializer)
      val _solutionToolsetInfo = RdProperty.read(ctx, buffer, __RdSolutionToolsetInfoNullableSerializer)
      val _noFullTargetFrameworkData = RdProperty.read(ctx, buffer, __RdNoFullTargetFrameworkDataNullableSerializer)
      val _installedFullTargetFrameworks = RdOptionalProperty.read(ctx, buffer, __StringListSerializer)
      val _templatesRaw = RdProperty.read(ctx, buffer, __RdProjectTemplateListNullableSerializer)
      val _expandProjectTemplate = RdCall.read(ctx, buffer, RdExpandProjectTemplateCommand, RdExpandProjectTemplateResult)
      val creatingNewSolution = buffer.readBool()
      val useCachedTemplates = buffer.readBool()
      // withId restores the identity written by the sender rather than leaving the new instance
      // with no id.
      return RdProjectTemplateSession(templateSources, _installedSdks, _solutionToolsetInfo, _noFullTargetFrameworkData, _installedFullTargetFrameworks, _templatesRaw, _expandProjectTemplate, creatingNewSolution, useCachedTemplates).withId(_id)
    }
    
    /**
     * These serializers are shared by read and the public constructor, so both paths encode
     * property payloads the same way.
     */
    private val __RdProjectTemplateSdkListSerializer: ISerializer<List<RdProjectTemplateSdk>> = RdProjectTemplateSdk.list()
    private val __RdSolutionToolsetInfoNullableSerializer: ISerializer<RdSolutionToolsetInfo?> = RdSolutionToolsetInfo.nullable()
    private val __RdNoFullTargetFrameworkDataNullableSerializer: ISerializer<RdNoFullTargetFrameworkData?> = RdNoFullTargetFrameworkData.nullable()
    private val __StringListSerializer: ISerializer<List<String>> = FrameworkMarshallers.String.list()
    /**
     * The template list is wrapped in nullable, so templatesRaw can hold null as a state distinct
     * from an empty list.
     */
    private val __RdProjectTemplateListNullableSerializer: ISerializer<List<RdProjectTemplate>?> = RdProjectTemplate.list().nullable()
    
  }
  //field
  val installedSdks: IOptProperty<List<RdProjectTemplateSdk>> get() = _installedSdks
  /**
   * The getters expose interface views of the private reactive members. installedSdks and
   * installedFullTargetFrameworks are optional properties that can stay unset, while the three
   * IProperty members start at null in a new session.
   */
  val solutionToolsetInfo: IProperty<RdSolutionToolsetInfo?> get() = _solutionToolsetInfo
  val noFullTargetFrameworkData: IProperty<RdNoFullTargetFrameworkData?> get() = _noFullTargetFrameworkData
  val installedFullTargetFrameworks: IOptProperty<List<String>> get() = _installedFullTargetFrameworks
  val templatesRaw: IProperty<List<RdProjectTemplate>?> get() = _templatesRaw
  val expandProjectTemplate: RdCall<RdExpandProjectTemplateCommand, RdExpandProjectTemplateResult> get() = _expandProjectTemplate
  //initializer
  init {
    // Setting these flags in init makes them apply to sessions from every construction path,
    // including read and deepClone.
    _installedSdks.optimizeNested = true
    _solutionToolsetInfo.optimizeNested = true
    _noFullTargetFrameworkData.optimizeNested = true
    _installedFullTargetFrameworks.optimizeNested = true
    _templatesRaw.optimizeNested = true
    _expandProjectTemplate.async = true
  }
  
  init {
    // The string keys name each child. templateSources and the two flags are not registered, since
    // they are not reactive members.
    bindableChildren.add("installedSdks" to _installedSdks)
    bindableChildren.add("solutionToolsetInfo" to _solutionToolsetInfo)
    bindableChildren.add("noFullTargetFrameworkData" to _noFullTargetFrameworkData)
    bindableChildren.add("installedFullTargetFrameworks" to _installedFullTargetFrameworks)
    bindableChildren.add("templatesRaw" to _templatesRaw)
    bindableChildren.add("expandProjectTemplate" to _expandProjectTemplate)
  }
  
  //secondary constructor
  constructor(
    templateSources: List<RdProjectTemplateSource>,
    creatingNewSolution: Boolean,
    useCachedTemplates: Boolean
  ) : this(
    templateSources,
    RdOptionalProperty(__RdProjectTemplateSdkListSerializer),
    RdProperty(null, __RdSolutionToolsetInfoNullableSerializer),
    RdProperty(null, __RdNoFullTargetFrameworkDataNullableSerializer),
    RdOptionalProperty(__StringListSerializer),
    RdProperty(null, __RdProjectTemplateListNullableSerializer),
    RdCall(RdExpandProjectTemplateCommand, RdExpandProjectTemplateResult),
    creatingNewSolution,
    useCachedTemplates
  )
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    // Fields are printed in declaration order, and the reactive ones are read through their
    // private backing members.
    printer.println("RdProjectTemplateSession (")
    printer.indent {
      print("templateSources = "); templateSources.print(printer); println()
      print("installedSdks = "); _installedSdks.print(printer); println()
      print("solutionToolsetInfo = "); _solutionToolsetInfo.print(printer); println()
      print("noFullTargetFrameworkData = "); _noFullTargetFrameworkData.print(printer); println()
      print("installedFullTargetFrameworks = "); _installedFullTargetFrameworks.print(printer); println()
      print("templatesRaw = "); _templatesRaw.print(printer); println()
      print("expandProjectTemplate = "); _expandProjectTemplate.print(printer); println()
      print("creatingNewSolution = "); creatingNewSolution.print(printer); println()
      print("useCachedTemplates = "); useCachedTemplates.print(printer); println()
    }
    printer.print(")")
  }
  //deepClone
  override fun deepClone(): RdProjectTemplateSession   {
    // The clone shares the same templateSources list instance and copies the two flags by value,
    // while each reactive member gets its own polymorphic deep copy.
    return RdProjectTemplateSession(
      templateSources,
      _installedSdks.deepClonePolymorphic(),
      _solutionToolsetInfo.deepClonePolymorphic(),
      _noFullTargetFrameworkData.deepClonePolymorphic(),
      _installedFullTargetFrameworks.deepClonePolymorphic(),
      _templatesRaw.deepClonePolymorphic(),
      _expandProjectTemplate.deepClonePolymorphic(),
      creatingNewSolution,
      useCachedTemplates
    )
  }
}
