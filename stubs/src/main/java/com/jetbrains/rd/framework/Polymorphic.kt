// Stand-in for the rd library's polymorphic and nullable serializers.
package com.jetbrains.rd.framework

/** An abstract type's declaration: reads an instance of a subtype this side does not know. */
interface IAbstractDeclaration<T> {
  fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): T
}

/** Values of an abstract type go as their own type's id and fields, looked up in the context's serializers. */
class AbstractPolymorphic<T : Any>(val declaration: IAbstractDeclaration<T>) : ISerializer<T> {
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = ctx.serializers.readPolymorphic(ctx, buffer, declaration)
  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = ctx.serializers.writePolymorphic(ctx, buffer, value)
}

/** This serializer, with null allowed: a presence flag goes first. */
fun <T : Any> ISerializer<T>.nullable(): ISerializer<T?> = object : ISerializer<T?> {
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T? = buffer.readNullable { this@nullable.read(ctx, buffer) }
  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T?) = buffer.writeNullable(value) { this@nullable.write(ctx, buffer, it) }
}

/** The same, as a property. */
val <T : Any> ISerializer<T>.nullable: ISerializer<T?> get() = nullable()

@JvmName("nullableOf")
fun <T : Any> nullable(serializer: ISerializer<T>): ISerializer<T?> = serializer.nullable()

/** A list of values of this serializer: the size goes first. */
fun <T> ISerializer<T>.list(): ISerializer<List<T>> = object : ISerializer<List<T>> {
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<T> = buffer.readList { this@list.read(ctx, buffer) }
  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<T>) = buffer.writeList(value) { this@list.write(ctx, buffer, it) }
}

/** An array of values of this serializer: the size goes first. */
inline fun <reified T> ISerializer<T>.array(): ISerializer<Array<T>> = object : ISerializer<Array<T>> {
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Array<T> = buffer.readArray { this@array.read(ctx, buffer) }
  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Array<T>) = buffer.writeArray(value) { this@array.write(ctx, buffer, it) }
}
