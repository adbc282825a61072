/*
 * Holds the last introspection time for each level plus a legacy time, and derives from them the
 * deepest level whose data is consistent. The of function converts Dates and maps all-null input
 * to the shared NEVER, whose level is L1.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.properties.Level
import java.sql.Timestamp
import java.util.Date
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

data class SchemaLevelIntrospectionTimes(
  val level1: Timestamp?,
  val level2: Timestamp?,
  val level3: Timestamp?,
  val legacy: Timestamp?,
) {

  /**
   * Levels build in order: L2 needs level1 no later than level2, and L3 needs that plus level3 no
   * earlier than level2. A legacy time at or after every present time also gives L3. Example:
   * times 10, 20 and 15 give L2, and adding a legacy time of 25 gives L3.
   */
  val consistentLevel: Level = run {
    var cl = Level.L1
    if (level1 != null && level2 != null && level1 <= level2) {
      cl = Level.L2
    }
    if (cl == Level.L2 && level3 != null && level2!! <= level3) {
      cl = Level.L3
    }
    if (legacy != null && cl != Level.L3 &&
        (level1 == null || level1 <= legacy) &&
        (level2 == null || level2 <= legacy) &&
        (level3 == null || level3 <= legacy)
    ) {
      cl = Level.L3
    }
    cl
  }

  companion object {
    @JvmField
    val NEVER: SchemaLevelIntrospectionTimes = SchemaLevelIntrospectionTimes(null, null, null, null)

    @JvmStatic
    fun of(level1: Date?, level2: Date?, level3: Date?, legacy: Date?): SchemaLevelIntrospectionTimes {
      if (level1 == null && level2 == null && level3 == null && legacy == null) {
        //If we know nothing about introspection
        return NEVER
      }
      return SchemaLevelIntrospectionTimes(
        level1 = level1?.let { Timestamp(it.time) },
        level2 = level2?.let { Timestamp(it.time) },
        level3 = level3?.let { Timestamp(it.time) },
        legacy = legacy?.let { Timestamp(it.time) }
      )
    }
  }
}
