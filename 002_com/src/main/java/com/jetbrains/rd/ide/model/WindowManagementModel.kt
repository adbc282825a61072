/*
 * Declares a protocol extension with four remote endpoints: a signal carrying new-window metadata,
 * an optional theme property, a signal carrying clipboard text, and a call whose response is
 * clipboard text or null. Each endpoint is held privately as its concrete protocol type and
 * published through a getter. The init blocks register all four as bindable children, and the
 * secondary constructor supplies each one's marshaller.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

class WindowManagementModel (
	private val _createNewWindow: RdSignal<NewWindowMetaInfo>,
	private val _currentTheme: RdOptionalProperty<ExternalAppTheme>,
	private val _copyToClipboard: RdSignal<String>,
	private val _pasteFromClipboard: RdCall<Unit, String?>
) : RdExtBase() {
	//companion

	companion object : ISerializersOwner {
		/**
		 * No serializers are registered here; the marshallers for all four endpoints are passed
		 * straight to their constructors instead.
		 */
		override fun registerSerializersCore(serializers: ISerializers)  {
		}

		/**
		 * Wraps the string marshaller so the paste call's response can carry null as well as a
		 * string.
		 */
		private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()

		const val serializationHash = 2407681630695788072L

	}
	/**
	 * Both overrides point at the companion, so every instance shares one serializers owner and
	 * one hash.
	 */
	override val serializersOwner: ISerializersOwner get() = WindowManagementModel
	override val serializationHash: Long get() = WindowManagementModel.serializationHash

	//fields
	val createNewWindow: ISignal<NewWindowMetaInfo> get() = _createNewWindow
	/**
	 * The optional property may have no value until the theme is first set.
	 */
	val currentTheme: IOptProperty<ExternalAppTheme> get() = _currentTheme

	val copyToClipboard: ISignal<String> get() = _copyToClipboard

	/**
	 * Unlike the other three, this is exposed as the concrete RdCall type rather than a read-only
	 * interface.
	 */
	val pasteFromClipboard: RdCall<Unit, String?> get() = _pasteFromClipboard


	//initializer
	init {
		// This is set in the first init block, so it is already in place when the second block
		// registers the property.
		_currentTheme.optimizeNested = true
	}

	init {
		// Each endpoint is added under a string key so that binding this extension also binds it;
		// an endpoint left out of this list would stay unbound.
		bindableChildren.add("createNewWindow" to _createNewWindow)
		bindableChildren.add("currentTheme" to _currentTheme)
        bindableChildren.add("copyToClipboard" to _copyToClipboard)
        bindableChildren.add("pasteFromClipboard" to _pasteFromClipboard)
	}

	//secondary constructor
	internal constructor(
	) : this(
		RdSignal<NewWindowMetaInfo>(NewWindowMetaInfo),
		RdOptionalProperty<ExternalAppTheme>(ExternalAppTheme.marshaller),
        RdSignal<String>(FrameworkMarshallers.String),
        RdCall<Unit, String?>(FrameworkMarshallers.Void, __StringNullableSerializer)
	)

	//pretty print
	override fun print(printer: PrettyPrinter) {
		// Prints each endpoint on its own indented line between the opening and closing
		// parentheses.
		printer.println("WindowManagementModel (")
		printer.indent {
			print("createNewWindow = "); _createNewWindow.print(printer); println()
			print("currentTheme = "); _currentTheme.print(printer); println()
            print("copyToClipboard = "); _copyToClipboard.print(printer); println()
            print("pasteFromClipboard = "); _pasteFromClipboard.print(printer); println()
		}
		printer.print(")")
	}
	//deepClone
	override fun deepClone(): WindowManagementModel   {
		// Builds a new model from polymorphic clones of the four endpoints, passed in the same
		// order as the primary constructor's parameters.
		return WindowManagementModel(
			_createNewWindow.deepClonePolymorphic(),
			_currentTheme.deepClonePolymorphic(),
            _copyToClipboard.deepClonePolymorphic(),
            _pasteFromClipboard.deepClonePolymorphic()
		)
	}
	//threading
	override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
