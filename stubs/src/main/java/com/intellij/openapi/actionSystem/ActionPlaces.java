// Stand-in for the platform's ActionPlaces: the names of the places an action event comes from.
package com.intellij.openapi.actionSystem;

public final class ActionPlaces {
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_MENU = "MainMenu";
  public static final String ACTION_SEARCH = "GoToAction";
  public static final String KEYBOARD_SHORTCUT = "keyboard shortcut";
  public static final String TYPE_HIERARCHY_VIEW_TOOLBAR = "TypeHierarchyViewToolbar";
  public static final String TYPE_HIERARCHY_VIEW_POPUP = "TypeHierarchyViewPopup";
  private static final String POPUP_PREFIX = "popup@";

  private ActionPlaces() { }

  public static String getPopupPlace(String place) { return place.startsWith(POPUP_PREFIX) ? place : POPUP_PREFIX + place; }

  /**
   * Only the popup@ prefix counts here; the platform also accepts its own fixed popup place names.
   */
  public static boolean isPopupPlace(String place) { return place.startsWith(POPUP_PREFIX); }

  public static boolean isMainMenuOrActionSearch(String place) {
    return MAIN_MENU.equals(place) || ACTION_SEARCH.equals(place) || KEYBOARD_SHORTCUT.equals(place);
  }
}
