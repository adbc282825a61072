/*
 * Holds the database icons as static constants, each filled once, when the class is initialized,
 * by load, which asks the platform IconManager for the icon at a resource path. Load is a method,
 * so it can be called from the field initializers below it. Because the fields are final, an icon
 * cannot be swapped after initialization. All paths sit under icons/database and end in .svg, and
 * each constant's name matches its file name in capitalized form.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

/**
 * The database tools' icons, loaded by path as placeholders (no image files are shipped).
 */
public final class DatabaseIcons {
  /**
   * No instances; the class only carries constants.
   */
  private DatabaseIcons() {
  }

  private static Icon load(String path) {
    // The class is passed along with the path, so the path is resolved against this class.
    return IconManager.getInstance().getIcon(path, DatabaseIcons.class);
  }

  /**
   * A new icon is added as another constant with its file in the same folder, named to match its
   * file.
   */
  public static final Icon Aggregate = load("icons/database/aggregate.svg");
  public static final Icon BlueKey = load("icons/database/blueKey.svg");
  public static final Icon BlueKeyTrigger = load("icons/database/blueKeyTrigger.svg");
  /**
   * Col and the constants after it down to ColIndex name one col variant per combination of the
   * parts in the file name: BlueKey, GoldKey, GoldBlueKey or GreyKey, then Dot, then Index.
   */
  public static final Icon Col = load("icons/database/col.svg");
  public static final Icon ColBlueKey = load("icons/database/colBlueKey.svg");
  public static final Icon ColBlueKeyDot = load("icons/database/colBlueKeyDot.svg");
  public static final Icon ColBlueKeyDotIndex = load("icons/database/colBlueKeyDotIndex.svg");
  public static final Icon ColBlueKeyIndex = load("icons/database/colBlueKeyIndex.svg");
  public static final Icon ColDot = load("icons/database/colDot.svg");
  public static final Icon ColDotIndex = load("icons/database/colDotIndex.svg");
  public static final Icon ColGoldBlueKey = load("icons/database/colGoldBlueKey.svg");
  public static final Icon ColGoldBlueKeyDot = load("icons/database/colGoldBlueKeyDot.svg");
  public static final Icon ColGoldBlueKeyDotIndex = load("icons/database/colGoldBlueKeyDotIndex.svg");
  public static final Icon ColGoldBlueKeyIndex = load("icons/database/colGoldBlueKeyIndex.svg");
  public static final Icon ColGoldKey = load("icons/database/colGoldKey.svg");
  public static final Icon ColGoldKeyDot = load("icons/database/colGoldKeyDot.svg");
  public static final Icon ColGoldKeyDotIndex = load("icons/database/colGoldKeyDotIndex.svg");
  public static final Icon ColGoldKeyIndex = load("icons/database/colGoldKeyIndex.svg");
  public static final Icon ColGreyKey = load("icons/database/colGreyKey.svg");
  public static final Icon ColIndex = load("icons/database/colIndex.svg");
  public static final Icon Database = load("icons/database/database.svg");
  public static final Icon DatabaseObjGroup = load("icons/database/databaseObjGroup.svg");
  public static final Icon Function = load("icons/database/function.svg");
  public static final Icon GoldKey = load("icons/database/goldKey.svg");
  /**
   * Index has Fun and Unique variants plus their combination, four constants in all.
   */
  public static final Icon Index = load("icons/database/index.svg");
  public static final Icon IndexFun = load("icons/database/indexFun.svg");
  public static final Icon IndexUnique = load("icons/database/indexUnique.svg");
  public static final Icon IndexUniqueFun = load("icons/database/indexUniqueFun.svg");
  public static final Icon MaterializedLog = load("icons/database/materializedLog.svg");
  public static final Icon MaterializedView = load("icons/database/materializedView.svg");
  public static final Icon ObjectGroup = load("icons/database/objectGroup.svg");
  public static final Icon Procedure = load("icons/database/procedure.svg");
  public static final Icon Role = load("icons/database/role.svg");
  public static final Icon ServerObjGroup = load("icons/database/serverObjGroup.svg");
  public static final Icon Sql = load("icons/database/sql.svg");
  public static final Icon VirtualFolder = load("icons/database/virtualFolder.svg");
}
