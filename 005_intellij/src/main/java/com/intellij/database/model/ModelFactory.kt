/*
 * Builds a model for a Dbms through the facade chosen for that Dbms, first clearing the text
 * storage's entity storage unless told to keep it. The overloads default to clearing and can also
 * check the model's class.
 */
package com.intellij.database.model

import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicModModel

class ModelFactory(val textStorage: ModelTextStorage) {

  fun createModel(dbms: Dbms, keepPersistentData: Boolean): BasicModModel {
    val factory = ModelFacade.forDbms(dbms)
    // The entity storage is shelved in finally, so that step runs even when clear throws.
    if (!keepPersistentData) {
      val storage = textStorage.createEntityStorage()
      try {
        storage.clear()
      }
      finally {
        storage.shelve()
      }
    }
    val model: BasicModModel = factory.createModel(textStorage)
    return model
  }

  fun createModel(dbms: Dbms): BasicModModel {
    return createModel(dbms, false)
  }

  fun <M : BasicModModel> createModel(dbms: Dbms, modelClass: Class<M>): M {
    val model = createModel(dbms)
    // Accepts the model's own class or any superclass or interface of it; anything else throws
    // IllegalArgumentException naming the dbms and the wanted class.
    if (modelClass.isAssignableFrom(model.javaClass)) {
      @Suppress("UNCHECKED_CAST")
      return model as M
    }
    throw IllegalArgumentException("Cannot cast $dbms model to ${modelClass.simpleName}")
  }

  companion object {
    @JvmField
    val BLACK_HOLE = ModelFactory(BlackHoleTextStorage)
  }
}
