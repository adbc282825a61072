/*
 * Declares the protocol calls for showing dialogs: each call takes a request, and its result is
 * the chosen colour, path or paths, or the edited text. Results are nullable wherever the response
 * marshaller is wrapped in nullable(). The public constructor builds each call with its request
 * and response marshallers, the private one takes the calls as given for deepClone, and init binds
 * all eight calls under their names.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.ide.model.RgbaColor

/**
 * The dialogs the backend asks the frontend to show: a colour picker, file and folder choosers, a file saver and a
 * text editor (whose text the frontend asks the backend to validate).
 */
class DialogModel private constructor(
    private val _showColorPickerDialog: RdCall<RgbaColor?, RgbaColor?>,
    private val _browseForOpenFile: RdCall<FileDialogParams, RdFileSystemPath?>,
    private val _browseForOpenFolder: RdCall<FileDialogParams, RdFileSystemPath?>,
    private val _browseForOpenFolderOrFile: RdCall<FileDialogParams, RdFileSystemPath?>,
    private val _browseForOpenMultipleFiles: RdCall<FileDialogParams, List<RdFileSystemPath>>,
    private val _browseForSaveFile: RdCall<FileDialogParams, RdFileSystemPath?>,
    private val _editText: RdCall<EditTextRequest, String?>,
    private val _validateCurrentText: RdCall<EditTextRequestValidationRequest, EditTextRequestValidationResponse>
) : RdExtBase() {
    companion object : ISerializersOwner {
        // The value types carry their own marshallers; nothing is registered here.
        override fun registerSerializersCore(serializers: ISerializers) {
        }

        /**
         * The hash is a fixed constant of this model, reported by the override below and not
         * computed at run time.
         */
        const val serializationHash = 4140585151307262402L
    }
    override val serializersOwner: ISerializersOwner get() = DialogModel
    override val serializationHash: Long get() = DialogModel.serializationHash

    /**
     * Both the input colour and the result colour are nullable, so a call can start with no colour
     * and can return null.
     */
    val showColorPickerDialog: RdCall<RgbaColor?, RgbaColor?> get() = _showColorPickerDialog
    val browseForOpenFile: RdCall<FileDialogParams, RdFileSystemPath?> get() = _browseForOpenFile
    val browseForOpenFolder: RdCall<FileDialogParams, RdFileSystemPath?> get() = _browseForOpenFolder
    val browseForOpenFolderOrFile: RdCall<FileDialogParams, RdFileSystemPath?> get() = _browseForOpenFolderOrFile
    /**
     * The result type of the multi-file chooser is non-null, so its list marshaller always sends a
     * list, possibly an empty one.
     */
    val browseForOpenMultipleFiles: RdCall<FileDialogParams, List<RdFileSystemPath>> get() = _browseForOpenMultipleFiles
    val browseForSaveFile: RdCall<FileDialogParams, RdFileSystemPath?> get() = _browseForSaveFile
    val editText: RdCall<EditTextRequest, String?> get() = _editText
    val validateCurrentText: RdCall<EditTextRequestValidationRequest, EditTextRequestValidationResponse> get() = _validateCurrentText

    /**
     * Each call becomes a bindable child under its name; the names must match the other side's
     * model for the calls to pair up.
     */
    init {
        bindableChildren.add("showColorPickerDialog" to _showColorPickerDialog)
        bindableChildren.add("browseForOpenFile" to _browseForOpenFile)
        bindableChildren.add("browseForOpenFolder" to _browseForOpenFolder)
        bindableChildren.add("browseForOpenFolderOrFile" to _browseForOpenFolderOrFile)
        bindableChildren.add("browseForOpenMultipleFiles" to _browseForOpenMultipleFiles)
        bindableChildren.add("browseForSaveFile" to _browseForSaveFile)
        bindableChildren.add("editText" to _editText)
        bindableChildren.add("validateCurrentText" to _validateCurrentText)
    }

    /**
     * Wraps the response marshallers with nullable() wherever the result type allows null, and
     * with list() for the multi-file chooser; these must agree with the calls' declared types or
     * values will be misread.
     */
    constructor() : this(
        RdCall(RgbaColor.nullable(), RgbaColor.nullable()),
        RdCall(FileDialogParams, RdFileSystemPath.nullable()),
        RdCall(FileDialogParams, RdFileSystemPath.nullable()),
        RdCall(FileDialogParams, RdFileSystemPath.nullable()),
        RdCall(FileDialogParams, RdFileSystemPath.list()),
        RdCall(FileDialogParams, RdFileSystemPath.nullable()),
        RdCall(EditTextRequest, FrameworkMarshallers.String.nullable()),
        RdCall(EditTextRequestValidationRequest, EditTextRequestValidationResponse)
    )

    /**
     * Each call is cloned polymorphically, giving a model with the same eight calls and
     * marshallers.
     */
    override fun deepClone(): DialogModel = DialogModel(
        _showColorPickerDialog.deepClonePolymorphic(),
        _browseForOpenFile.deepClonePolymorphic(),
        _browseForOpenFolder.deepClonePolymorphic(),
        _browseForOpenFolderOrFile.deepClonePolymorphic(),
        _browseForOpenMultipleFiles.deepClonePolymorphic(),
        _browseForSaveFile.deepClonePolymorphic(),
        _editText.deepClonePolymorphic(),
        _validateCurrentText.deepClonePolymorphic()
    )
}
