/*
 * Lets the user pick, per database driver, a RemoteDesktopActionsHandlerImpl.State in the expert
 * section of driver options, and keeps the choice in the driver's additional properties. load
 * reads the "desktop.actions" key and falls back to "override.awt.toolkit". store clears the
 * fallback key and writes the first key only for non-default values. Drivers matched by
 * isNoToolkit can only be JBR or DISABLED, and load, store and getEditor each enforce that limit.
 */
package com.intellij.database.dataSource.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.remote.toolkit.RemoteDesktopActionsHandlerImpl;
import com.intellij.database.view.DatabaseCoreUiService;
import com.intellij.openapi.actionSystem.DataContext;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DesktopActionsOptionProvider extends DbOptionProvider.DriverOptionProvider<RemoteDesktopActionsHandlerImpl.State> {

  @Override
  public boolean isApplicable(@NotNull DatabaseDriver driver) {
    return true;
  }

  /**
   * True only when the driver class is non-null and contains the given package name.
   */
  private static boolean isNoToolkit(@NotNull DatabaseDriver driver) {
    String cls = driver.getDriverClass();
    return cls != null && cls.contains("com.simba.googlebigquery");
  }

  @Override
  public String getDisplayName() {
    return DatabaseBundle.message("override.awt.toolkit");
  }

  @Override
  public String getDescription() {
    return DatabaseBundle.message("override.awt.toolkit.desc");
  }

  @Override
  public RemoteDesktopActionsHandlerImpl.State load(@Nullable DatabaseDriver driver) {
    // With no driver, the default ENABLED is returned.
    if (driver == null) return RemoteDesktopActionsHandlerImpl.State.ENABLED;
    String value = driver.getAdditionalProperty("desktop.actions");
    if (!isApplicable(driver)) return RemoteDesktopActionsHandlerImpl.State.DISABLED;
    // Used only when "desktop.actions" is absent.
    if (value == null) value = driver.getAdditionalProperty("override.awt.toolkit");
    RemoteDesktopActionsHandlerImpl.State state = RemoteDesktopActionsHandlerImpl.State.getState(value);
    // For isNoToolkit drivers, any state other than DISABLED is reported as JBR; for example, a
    // stored ENABLED loads as JBR.
    return isNoToolkit(driver) && state != RemoteDesktopActionsHandlerImpl.State.DISABLED ? RemoteDesktopActionsHandlerImpl.State.JBR : state;
  }

  @Override
  public void store(@NotNull DatabaseDriver driver, RemoteDesktopActionsHandlerImpl.State value) {
    // Cleared on every store so that later loads read only "desktop.actions".
    driver.setAdditionalProperty("override.awt.toolkit", null);
    // Writes the id only for a non-null value that is not ENABLED, and for isNoToolkit drivers
    // only for DISABLED. Otherwise the key is removed, so for those drivers JBR is kept as no key,
    // which load turns back into JBR.
    driver.setAdditionalProperty("desktop.actions", value != null && value != RemoteDesktopActionsHandlerImpl.State.ENABLED && (!isNoToolkit(driver) || value == RemoteDesktopActionsHandlerImpl.State.DISABLED) ? value.getId() : null);
  }

  @Override
  public DbOptionProvider.EditorDesc<RemoteDesktopActionsHandlerImpl.State> getEditor(DatabaseDriver selection, @NotNull DataContext dataContext) {
    RemoteDesktopActionsHandlerImpl.State[] values = RemoteDesktopActionsHandlerImpl.State.values();
    // Limits the combo box to the two states that load can return for these drivers.
    if (isNoToolkit(selection)) {
      values = new RemoteDesktopActionsHandlerImpl.State[] {RemoteDesktopActionsHandlerImpl.State.JBR, RemoteDesktopActionsHandlerImpl.State.DISABLED};
    }
    JComboBox<RemoteDesktopActionsHandlerImpl.State> component = DatabaseCoreUiService.getInstance().createComboBox(new DefaultComboBoxModel<>(values));
    return DbOptionProvider.getComboBox(component);
  }

  @Override
  public @NotNull DbOptionProvider.UiLocation getLocation() {
    return DbOptionProvider.UiLocation.EXPERT;
  }
}
