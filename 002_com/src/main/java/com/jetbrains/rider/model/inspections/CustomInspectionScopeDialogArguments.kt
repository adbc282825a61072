/*
 * Holds the arguments for a custom inspection scope dialog. The title and an optional project name
 * are fixed values. Four reactive children sit beside them: an optional selected scope, an
 * optional scope text box, and OK and Cancel signals, all exposed read-only through
 * interface-typed getters. The companion marshaller writes the id and then every field in one
 * fixed order, and read consumes them in that same order to rebuild the instance with its id.
 * Callers use the two-argument constructor, which creates empty children, while deepClone
 * duplicates the children and reuses the plain values.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Arguments of the custom inspection scope dialog.
 * @property title Title of the inspection scope dialog
 * @property currentProjectName Name of the current project, if any
 */
class CustomInspectionScopeDialogArguments private constructor(
  val title: String,
  private val _selectedScope: RdOptionalProperty<RiderInspectionScopeModel>,
  val currentProjectName: String?,
  private val _scopeText: RdOptionalProperty<BeTextBox>,
  private val _okClicked: RdSignal<Unit>,
  private val _cancelClicked: RdSignal<Unit>
) : RdBindableBase() {
  //companion
  
  companion object : IMarshaller<CustomInspectionScopeDialogArguments> {
    override val _type: KClass<CustomInspectionScopeDialogArguments> = CustomInspectionScopeDialogArguments::class
    /**
     * The getter builds a new RdId on every access, but always from the same constant, so the type
     * id never changes.
     */
    override val id: RdId get() = RdId(80496697320568338)
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomInspectionScopeDialogArguments  {
      // The read order must mirror write exactly: id, title, selected scope, nullable project
      // name, text box, then the OK and Cancel signals. Changing one side without the other shifts
      // every later field.
      val _id = RdId.read(buffer)
      val title = buffer.readString()
      val _selectedScope = RdOptionalProperty.read(ctx, buffer, RiderInspectionScopeModel.marshaller)
      // Pairs with writeNullable in write, so a null project name comes back as null and a
      // non-null one as the same string.
      val currentProjectName = buffer.readNullable { buffer.readString() }
      val _scopeText = RdOptionalProperty.read(ctx, buffer, BeTextBox)
      val _okClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      val _cancelClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      // withId puts back the id read first, so the rebuilt instance carries the id that was
      // written.
      return CustomInspectionScopeDialogArguments(title, _selectedScope, currentProjectName, _scopeText, _okClicked, _cancelClicked).withId(_id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomInspectionScopeDialogArguments)  {
      // The id goes first so that read can take it before any field.
      value.rdid.write(buffer)
      buffer.writeString(value.title)
      RdOptionalProperty.write(ctx, buffer, value._selectedScope)
      buffer.writeNullable(value.currentProjectName) { buffer.writeString(it) }
      RdOptionalProperty.write(ctx, buffer, value._scopeText)
      RdSignal.write(ctx, buffer, value._okClicked)
      RdSignal.write(ctx, buffer, value._cancelClicked)
    }
    
    
  }
  //fields
  val selectedScope: IOptProperty<RiderInspectionScopeModel> get() = _selectedScope
  val scopeText: IOptProperty<BeTextBox> get() = _scopeText
  val okClicked: ISignal<Unit> get() = _okClicked
  val cancelClicked: ISignal<Unit> get() = _cancelClicked
  //initializer
  init {
    // Set only on the selected scope property, not on the scope text property.
    _selectedScope.optimizeNested = true
  }
  
  init {
    // Registers the four reactive members under fixed names as this object's bindable children.
    // Title and currentProjectName are plain values and are not registered.
    bindableChildren.add("selectedScope" to _selectedScope)
    bindableChildren.add("scopeText" to _scopeText)
    bindableChildren.add("okClicked" to _okClicked)
    bindableChildren.add("cancelClicked" to _cancelClicked)
  }
  //secondary constructor
  constructor(
    title: String,
    currentProjectName: String?
  ) : this(
    title,
    RdOptionalProperty(RiderInspectionScopeModel.marshaller),
    currentProjectName,
    RdOptionalProperty(BeTextBox),
    RdSignal(FrameworkMarshallers.Void),
    RdSignal(FrameworkMarshallers.Void)
  )
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("CustomInspectionScopeDialogArguments (")
    printer.indent {
      print("title = "); title.print(printer); println()
      print("selectedScope = "); _selectedScope.print(printer); println()
      print("currentProjectName = "); currentProjectName.print(printer); println()
      print("scopeText = "); _scopeText.print(printer); println()
      print("okClicked = "); _okClicked.print(printer); println()
      print("cancelClicked = "); _cancelClicked.print(printer); println()
    }
    printer.print(")")
  }
  //deepClone
  override fun deepClone(): CustomInspectionScopeDialogArguments   {
    // Only the reactive children are cloned through deepClonePolymorphic. Title and
    // currentProjectName are immutable strings and are passed to the clone as they are.
    return CustomInspectionScopeDialogArguments(
      title,
      _selectedScope.deepClonePolymorphic(),
      currentProjectName,
      _scopeText.deepClonePolymorphic(),
      _okClicked.deepClonePolymorphic(),
      _cancelClicked.deepClonePolymorphic()
    )
  }
}
