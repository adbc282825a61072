/*
 * Converts grid cell text to and from geometry values for one DBMS and column. Parsing asks the
 * DBMS's GeoHelper for the binary form of WKT text and keeps both in a GeoWrapper, while
 * formatting renders GeoWrapper values through the object formatter in display mode.
 */
package com.intellij.database.extractors

import com.intellij.database.DataGridBundle
import com.intellij.database.Dbms
import com.intellij.database.data.types.GeoHelper
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.remote.jdbc.GeoWrapper
import com.intellij.database.run.ReservedCellValue
import com.intellij.database.run.ui.grid.editors.FormatterImpl
import org.jetbrains.annotations.Nls
import java.text.ParsePosition

class GeoWrapperFormatter(var myDbms: Dbms, var column: GridColumn, var objectFormatter: ObjectFormatter) : FormatterImpl() {
  override fun parse(value: String, position: ParsePosition): Any {
    val geoHelper = GeoHelper.EP.forDbms(myDbms)
    val binary = geoHelper.extractBinaryFromWkt(value, position.index)
    // Marks the input as fully consumed up to its end, so the parse counts as complete.
    position.index = value.length
    return GeoWrapper(binary, value)
  }

  override fun format(value: Any?): String? {
    return if (value is GeoWrapper) {
      objectFormatter.objectToString(value, column, DatabaseObjectFormatterConfig(ObjectFormatterMode.DISPLAY))
    }
    else if (value is ReservedCellValue) "" else value.toString()
  }

  override fun getErrorMessage(): @Nls String {
    return DataGridBundle.message("unexpected.data.format")
  }
}
