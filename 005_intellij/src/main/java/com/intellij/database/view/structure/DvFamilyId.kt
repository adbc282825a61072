/*
 * Gives each tree family an identity backed by a synthetic ObjectKind named "dv." plus the id,
 * with ordinal -1. The constructors build that kind either from bundle keys or by wrapping a real
 * kind, whose presentable keys and bundle it borrows. The companion holds the predefined families,
 * and wrap interns arbitrary kinds through a weak concurrent map, so a given kind maps to one
 * instance while it stays referenced.
 */
package com.intellij.database.view.structure

import com.intellij.DynamicBundle
import com.intellij.database.model.ObjectKind
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.containers.ConcurrentFactoryMap
import java.util.concurrent.ConcurrentMap

class DvFamilyId private constructor(
  val fakeKind: ObjectKind
) {
  /**
   * With only an id, the keys become extraFamily.<id> and extraFamily.<pluralized id>; for example
   * "procedure" gives extraFamily.procedure plus the pluralized key.
   */
  constructor(id: String)
    : this(id, "extraFamily.$id", "extraFamily.${StringUtil.pluralize(id)}")

  constructor(id: String, singularKey: String? = null, pluralKey: String? = null)
    : this(FakeKind(id, singularKey, pluralKey))

  constructor(id: String, wrapped: ObjectKind)
    : this(FakeKindWrapper(id, wrapped))

  private class FakeKind(
    id: String,
    singularKey: String?,
    pluralKey: String?
  ) : ObjectKind("dv.$id", -1, singularKey, pluralKey)

  private class FakeKindWrapper(
    id: String,
    val wrapped: ObjectKind
  ) : ObjectKind("dv.$id", -1, wrapped.mySingularPresentableKey, wrapped.myPluralPresentableKey) {
    // Uses the wrapped kind's bundle, so the borrowed keys resolve in the bundle that defines
    // them.
    override fun getBundle(): DynamicBundle {
      return wrapped.bundle
    }
  }

  companion object {
    @JvmField val DUMMY = DvFamilyId("dummy", ObjectKind.UNKNOWN_OBJECT)
    @JvmField val PROCEDURE = DvFamilyId("procedure")
    @JvmField val FUNCTION = DvFamilyId("function")
    @JvmField val PARTITION = DvFamilyId("partition", ObjectKind.PARTITION)
    @JvmField val DISTRIBUTED_TABLE = DvFamilyId("distributed.table")
    @JvmField val TABLE = DvFamilyId("table", ObjectKind.TABLE)

    @JvmField val EXTERNAL_PROCEDURE = DvFamilyId("externalProcedure")
    @JvmField val SCALAR_FUNCTION = DvFamilyId("scalarFunction")
    @JvmField val TABLE_FUNCTION = DvFamilyId("tableFunction")
    @JvmField val TRIGGER_FUNCTION = DvFamilyId("triggerFunction")
    @JvmField val VIRTUAL_FOREIGN_KEY = DvFamilyId("virtualForeignKey")
    @JvmField val VIRTUAL_COLUMN = DvFamilyId("virtualColumn")
    @JvmField val VIRTUAL_VIEW = DvFamilyId("virtualView")

    /**
     * The factory creates an entry on first lookup, so the get in wrap does not return null for a
     * non-null kind.
     */
    private val interner: ConcurrentMap<ObjectKind, DvFamilyId> = ConcurrentFactoryMap.createWeakMap { DvFamilyId(it!!) }

    fun wrap(fakeKind: ObjectKind): DvFamilyId {
      return interner[fakeKind]!!
    }

    fun ensureInitialised() {
      // makes sure all core families are initialised
    }
  }
}
