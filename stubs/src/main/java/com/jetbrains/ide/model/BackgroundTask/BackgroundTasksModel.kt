// Stand-in for the IDE protocol's extension of a solution that lists the backend's background tasks by id (generated).
package com.jetbrains.ide.model.BackgroundTask

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

class BackgroundTasksModel private constructor(
  private val _tasks: RdMap<Int, BackgroundTaskModel>
) : RdExtBase() {
  companion object : ISerializersOwner {
    /**
     * Registers nothing, unlike the generated models, which register their declared types here;
     * the map still reads its values through the BackgroundTaskModel marshaller it is given.
     */
    override fun registerSerializersCore(serializers: ISerializers) {
    }

    const val serializationHash = 4701541766648023962L
  }
  override val serializersOwner: ISerializersOwner get() = BackgroundTasksModel
  override val serializationHash: Long get() = BackgroundTasksModel.serializationHash

  val tasks: IMutableViewableMap<Int, BackgroundTaskModel> get() = _tasks

  init {
    _tasks.optimizeNested = true
    bindableChildren.add("tasks" to _tasks)
  }

  constructor() : this(RdMap(FrameworkMarshallers.Int, BackgroundTaskModel))

  override fun print(printer: PrettyPrinter) {
    printer.println("BackgroundTasksModel (")
    printer.indent {
      print("tasks = "); _tasks.print(printer); println()
    }
    printer.print(")")
  }

  override fun deepClone(): BackgroundTasksModel = BackgroundTasksModel(_tasks.deepClonePolymorphic())
}
