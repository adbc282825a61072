// Stand-in for the data-flow engine's provider of IR serializers of its tests (the engine is absent).
package com.intellij.rml.dfa.test

class IrSerializationProvider {
  fun createIrSerializer() = IrSerializer()

  companion object {
    fun getInstance() = IrSerializationProvider()
  }
}
