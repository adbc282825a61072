// Stand-in for the platform's Iconable: an object that shows an icon, which may change with the given flags.
package com.intellij.openapi.util;

import javax.swing.Icon;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Iconable {
  /** Marks an int that holds icon flags. */
  @Retention(RetentionPolicy.SOURCE)
  @interface IconFlags { }

  Icon getIcon(@IconFlags int flags);
}
