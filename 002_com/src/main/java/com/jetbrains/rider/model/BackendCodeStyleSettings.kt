/*
 * Holds code style setting values for one file together with a project model node id, and carries
 * them across the protocol through the companion marshaller. Write emits the optional list, then
 * the path, then the node id; read consumes them in that order and must stay in step with write.
 * Equality and hashing cover all three fields, so values with the same list contents, path and id
 * compare and hash equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class BackendCodeStyleSettings (
    val settingValues: List<SettingValue>?, 
    val filePath: String, 
    val projectModelNodeId: Int
 ) : IPrintable {
    companion object : IMarshaller<BackendCodeStyleSettings> {
        override val _type: KClass<BackendCodeStyleSettings> = BackendCodeStyleSettings::class
        override val id: RdId get() = RdId(-3263550519497533690L)
        
        @Suppress("DEPRECATION")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendCodeStyleSettings {
            // The list sits inside readNullable, so an absent list reads back as null rather than
            // as an empty list; each element is decoded by SettingValue.read.
            val settingValues = buffer.readNullable{ buffer.readList { SettingValue.read(ctx, buffer) } }
            val filePath = buffer.readString()
            val projectModelNodeId = buffer.readInt()
            return BackendCodeStyleSettings(settingValues, filePath, projectModelNodeId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendCodeStyleSettings)  {
            buffer.writeNullable(value.settingValues) { buffer.writeList(it) { v -> SettingValue.write(ctx, buffer, v) } }
            buffer.writeString(value.filePath)
            buffer.writeInt(value.projectModelNodeId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as BackendCodeStyleSettings
        
        // List equality compares elements in order, and a null list never equals an empty one.
        if (settingValues != other.settingValues) return false
        if (filePath != other.filePath) return false
        if (projectModelNodeId != other.projectModelNodeId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // A null list adds 0 while an empty list adds 1, the hashCode of an empty List, so the two
        // also hash apart.
        __r = __r*31 + if (settingValues != null) settingValues.hashCode() else 0
        __r = __r*31 + filePath.hashCode()
        __r = __r*31 + projectModelNodeId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BackendCodeStyleSettings (")
        printer.indent {
            print("settingValues = "); settingValues.print(printer); println()
            print("filePath = "); filePath.print(printer); println()
            print("projectModelNodeId = "); projectModelNodeId.print(printer); println()
        }
        printer.print(")")
    }
}
