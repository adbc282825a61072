/*
 * Names a department with an optional icon; by default it is internal and not a service.
 */
package com.intellij.database.dataSource.connection

import javax.swing.Icon

interface DatabaseDepartment {
  /**
   * Internal name of the department
   */
  val departmentName: String
  val commonName: String
  val isInternal: Boolean get() = true
  val isService: Boolean get() = false
  val icon: Icon?
}
