/*
 * Names five kinds of folder icon as constants.
 */
package com.intellij.database.view.structure

enum class DvTreeIconItem {
  GRAY_FOLDER_ICON,
  CYAN_FOLDER_ICON,
  VIRTUAL_FOLDER_ICON,
  GRAY_FOLDER_WITH_DATABASE,
  GRAY_FOLDER_WITH_SERVER;
}
