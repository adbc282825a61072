/*
 * Declares a chainable builder for an authentication widget made of labelled fields, where each
 * field pairs a Serialiser, which saves the value into the connection config and loads it back
 * from a connection point, with an optional UrlHandler, which reads and writes the value as URL
 * parameters. Static helpers adapt string-based serialisers and handlers to Boolean and
 * OneTimeString values, treating the default as absent, and provide ready-made ones for an
 * additional config property and for a URL parameter that is always cleared.
 */
package com.intellij.database.dataSource.ui;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DatabaseAuthProvider;
import com.intellij.database.dataSource.DatabaseConnectionConfig;
import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.url.template.MutableParametersHolder;
import com.intellij.database.dataSource.url.template.ParametersHolder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthWidgetBuilder {
  /**
   * Produces the widget for the given credentials and config once fields are added; the result may
   * be null.
   */
  @Nullable DatabaseAuthProvider.AuthWidget build(@Nullable Project project,
                                                  @NotNull DatabaseCredentials credentials,
                                                  @NotNull DatabaseConnectionConfig config);

  AuthWidgetBuilder addUserField();

  AuthWidgetBuilder addUserField(@NotNull Supplier<@NlsContexts.Label String> label);

  AuthWidgetBuilder addPasswordField();

  AuthWidgetBuilder addPasswordField(@NotNull Supplier<@NlsContexts.Label String> label);

  AuthWidgetBuilder addPasswordField(@NotNull Supplier<@NlsContexts.Label String> label,
                                     @NotNull Serialiser<OneTimeString> serialiser,
                                     boolean hidden,
                                     @Nullable UrlHandler<OneTimeString> handler);

  AuthWidgetBuilder addTextField(@NotNull Supplier<@NlsContexts.Label String> label,
                                 @NotNull Serialiser<String> serialiser,
                                 @Nullable UrlHandler<String> handler);

  AuthWidgetBuilder addTextField(@NotNull Supplier<@NlsContexts.Label String> label,
                                 @NotNull CompletionProvider completionProvider,
                                 @NotNull Serialiser<String> serialiser,
                                 @Nullable UrlHandler<String> handler);

  AuthWidgetBuilder addFileField(@NotNull Supplier<@NlsContexts.Label String> label,
                                 @NotNull Supplier<@NlsContexts.Label String> browseDialogTitle,
                                 @NotNull Serialiser<String> serialiser,
                                 @Nullable UrlHandler<String> handler);

  AuthWidgetBuilder addCheckBox(@NotNull Supplier<@NlsContexts.Label String> text,
                                @NotNull Serialiser<Boolean> serialiser,
                                @Nullable UrlHandler<Boolean> handler);

  /**
   * Registers a serialiser and a URL handler under a key and takes no label; either of them may be
   * null.
   */
  AuthWidgetBuilder addHandler(String key, @Nullable Serialiser<String> serialiser, @Nullable UrlHandler<String> handler);

  /**
   * Moves one field value between storage and the widget; credentials may be null in both
   * directions.
   */
  interface Serialiser<T> {
    void save(T value, @NotNull DatabaseConnectionConfig config, @Nullable DatabaseCredentials credentials);

    T load(@NotNull DatabaseConnectionPoint point, @Nullable DatabaseCredentials credentials);
  }

  /**
   * Converts one field value from and to the URL parameters.
   */
  interface UrlHandler<T> {
    T fromUrl(@NotNull ParametersHolder holder);

    void toUrl(T value, @NotNull MutableParametersHolder model);
  }

  interface CompletionProvider {
    /**
     * Returns completion items for the point and may report a tooltip description through
     * setDescription.
     */
    @NotNull List<String> getItems(@NotNull DatabaseConnectionPoint point,
                                   @NotNull Consumer<@NlsContexts.Tooltip String> setDescription);
  }

  /**
   * The stored form is a string. Null is never written, so the previously saved
   * property is left as it is. The default is saved as null.
   */
  static @NotNull Serialiser<Boolean> adapt(@NotNull Serialiser<String> serialiser, boolean def) {
    return new Serialiser<Boolean>() {
      @Override
      public void save(Boolean v, @NotNull DatabaseConnectionConfig config, @Nullable DatabaseCredentials credentials) {
        if (v != null) {
          // Example with def false: true saves "true", false saves null, and null saves nothing.
          serialiser.save(!v.equals(def) ? v.toString() : null, config, credentials);
        }
      }

      @Override
      public Boolean load(@NotNull DatabaseConnectionPoint point, @Nullable DatabaseCredentials credentials) {
        String v = serialiser.load(point, credentials);
        // Parsing ignores case and any string other than "true" yields false; an absent value
        // yields def.
        return v == null ? def : Boolean.parseBoolean(v);
      }
    };
  }

  static @NotNull UrlHandler<Boolean> adapt(@NotNull UrlHandler<String> handler, boolean def) {
    return new UrlHandler<Boolean>() {
      @Override
      public Boolean fromUrl(@NotNull ParametersHolder holder) {
        String p = handler.fromUrl(holder);
        // Unlike the Serialiser adapter, an absent parameter yields null, not def.
        return p == null ? null : Boolean.parseBoolean(p);
      }

      @Override
      public void toUrl(Boolean v, @NotNull MutableParametersHolder model) {
        // Null or the default writes an empty string; e.g. with def true, false writes "false" and
        // true writes "".
        handler.toUrl(v != null && !v.equals(def) ? v.toString() : "", model);
      }
    };
  }

  static @NotNull UrlHandler<OneTimeString> adapt(@NotNull UrlHandler<String> handler, OneTimeString def) {
    return new UrlHandler<OneTimeString>() {
      @Override
      public OneTimeString fromUrl(@NotNull ParametersHolder holder) {
        String p = handler.fromUrl(holder);
        // An absent parameter stays null; otherwise the string is wrapped in a new OneTimeString.
        return p == null ? null : new OneTimeString(p);
      }

      @Override
      public void toUrl(OneTimeString v, @NotNull MutableParametersHolder model) {
        // Null or a value equal to def writes an empty string, otherwise the value's toString().
        handler.toUrl(v != null && !v.equals(def) ? v.toString() : "", model);
      }
    };
  }

  /**
   * Stores the value as an additional property of the connection config.
   */
  static @NotNull Serialiser<String> additionalPropertySerializer(@NotNull String parameter) {
    return new Serialiser<String>() {
      @Override
      public void save(String v, @NotNull DatabaseConnectionConfig config, @Nullable DatabaseCredentials credentials) {
        // nullize turns an empty string into null before it is stored; credentials are not used
        // here or in load.
        config.setAdditionalProperty(parameter, StringUtil.nullize(v));
      }

      @Override
      public String load(@NotNull DatabaseConnectionPoint point, @Nullable DatabaseCredentials credentials) {
        return point.getAdditionalProperty(parameter);
      }
    };
  }

  static @NotNull UrlHandler<String> removeParameterHandler(@NotNull String parameter) {
    return new UrlHandler<String>() {
      @Override
      public String fromUrl(@NotNull ParametersHolder holder) {
        // Reading still returns the current parameter while toUrl always blanks it, so a value can
        // be read from the URL but is never written back.
        return holder.getParameter(parameter);
      }

      @Override
      public void toUrl(String value, @NotNull MutableParametersHolder model) {
        // the parameter is always cleared in the URL, whatever the value
        model.setParameter(parameter, "");
      }
    };
  }
}
