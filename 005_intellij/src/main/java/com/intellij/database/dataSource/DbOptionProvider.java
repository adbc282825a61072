package com.intellij.database.dataSource;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An option of a data source or of a driver that a plug-in adds: how its value is read from and written to the
 * target's additional properties, which targets it applies to, and the editor the settings show for it.
 * Registered under {@code com.intellij.database.optionProvider}.
 */
public abstract class DbOptionProvider<T, V> {
  public static final ExtensionPointName<DbOptionProvider<?, ?>> EP_NAME = ExtensionPointName.create("com.intellij.database.optionProvider");

  /** Where the settings show the option. */
  public enum UiLocation {
    GENERAL, SCHEMAS, INTROSPECTION, EXPERT
  }

  public abstract boolean isApplicable(@NotNull T target);

  public abstract @Nls String getDisplayName();

  public abstract @Nls String getDescription();

  /** The option's value on the target; with no target, its default. */
  public abstract V load(@Nullable T target);

  public abstract void store(@NotNull T target, V value);

  public abstract EditorDesc<V> getEditor(T target, @NotNull DataContext dataContext);

  public abstract @NotNull UiLocation getLocation();

  /** Whether a change of the option needs the data source introspected again. */
  public boolean isAffectsIntrospection() {
    return false;
  }

  /** The value on the target when the option applies to it, else the default. */
  public V getValue(@NotNull T target) {
    return load(isApplicable(target) ? target : null);
  }

  /** An option of a data source. */
  public abstract static class LocalDataSourceOptionProvider<V> extends DbOptionProvider<LocalDataSource, V> {
  }

  /** An option of a driver. */
  public abstract static class DriverOptionProvider<V> extends DbOptionProvider<DatabaseDriver, V> {
  }

  /** The component that edits an option, with how to read its value from it and put one into it. */
  public static final class EditorDesc<V> {
    public final @NotNull JComponent component;
    private final Supplier<V> myGetter;
    private final Consumer<V> mySetter;

    public EditorDesc(@NotNull JComponent component, @NotNull Supplier<V> getter, @NotNull Consumer<V> setter) {
      this.component = component;
      myGetter = getter;
      mySetter = setter;
    }

    public V getValue() {
      return myGetter.get();
    }

    public void setValue(V value) {
      mySetter.accept(value);
    }
  }

  /** The registered provider of the class, or null when none is registered. */
  public static <T extends DatabaseConnectivityConfiguration, P extends DbOptionProvider<T, ?>> @Nullable P getProvider(@Nullable T target,
                                                                                                                       @NotNull Class<P> providerClass) {
    for (DbOptionProvider<?, ?> provider : EP_NAME.getExtensionList()) {
      if (providerClass.isInstance(provider)) return providerClass.cast(provider);
    }
    return null;
  }

  /** The option's value on the target as the registered provider of the class reads it; null when none is registered. */
  public static <T extends DatabaseConnectivityConfiguration, V> @Nullable V getOptionValue(@Nullable T target,
                                                                                           @NotNull Class<? extends DbOptionProvider<T, V>> providerClass) {
    DbOptionProvider<T, V> provider = getProvider(target, providerClass);
    if (provider == null) return null;
    return target == null ? provider.load(null) : provider.getValue(target);
  }

  public static @NotNull EditorDesc<Boolean> getCheckBox(boolean defaultValue) {
    JCheckBox box = new JCheckBox();
    box.setSelected(defaultValue);
    return new EditorDesc<>(box, box::isSelected, v -> box.setSelected(v != null ? v : defaultValue));
  }

  public static @NotNull EditorDesc<String> getTextField(@Nullable String defaultValue) {
    return getTextField(defaultValue, Function.identity(), Function.identity());
  }

  /** A text field showing the value as {@code toText} writes it and reading it back with {@code fromText}. */
  public static <V> @NotNull EditorDesc<V> getTextField(@Nullable V defaultValue,
                                                       @NotNull Function<? super V, String> toText,
                                                       @NotNull Function<? super String, ? extends V> fromText) {
    JTextField field = new JTextField(defaultValue == null ? "" : toText.apply(defaultValue));
    return new EditorDesc<>(field, () -> fromText.apply(field.getText()),
                            v -> field.setText(v == null ? "" : toText.apply(v)));
  }

  public static <V> @NotNull EditorDesc<V> getComboBox(@NotNull JComboBox<V> comboBox) {
    return new EditorDesc<>(comboBox, () -> comboBox.getItemAt(comboBox.getSelectedIndex()), comboBox::setSelectedItem);
  }

  /** The number the text holds, or null for no text or text that is no number. */
  public static @Nullable Long getLong(@Nullable String text) {
    if (text == null || text.isBlank()) return null;
    try {
      return Long.parseLong(text.trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public static @Nullable String getString(@Nullable Long value) {
    return value == null ? null : value.toString();
  }
}
