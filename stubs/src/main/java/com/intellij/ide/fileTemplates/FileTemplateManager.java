// Stand-in for the platform's FileTemplateManager: the templates the plug-ins bundle, read from the classpath as
// /fileTemplates/j2ee/NAME.ft, and the default attributes every template gets.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Properties;

public final class FileTemplateManager {
  private final Project project;

  private FileTemplateManager(Project project) { this.project = project; }

  /**
   * Each call builds a new manager, unlike the platform's per-project service, which returns one
   * shared instance.
   */
  public static FileTemplateManager getInstance(Project project) { return new FileTemplateManager(project); }

  public FileTemplate getJ2eeTemplate(String templateName) {
    try (InputStream in = FileTemplateManager.class.getResourceAsStream("/fileTemplates/j2ee/" + templateName + ".ft")) {
      if (in == null) throw new IllegalStateException("Template not found: " + templateName);
      return new FileTemplate(templateName, new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * The set is smaller than the platform's, which also fills in MONTH, DAY, HOUR, MINUTE and more.
   */
  public Properties getDefaultProperties() {
    Properties props = new Properties();
    LocalDateTime now = LocalDateTime.now();
    props.setProperty("USER", System.getProperty("user.name"));
    props.setProperty("DATE", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
    props.setProperty("TIME", now.format(DateTimeFormatter.ofPattern("HH:mm")));
    props.setProperty("YEAR", String.valueOf(now.getYear()));
    if (project != null) props.setProperty("PROJECT_NAME", project.getName());
    return props;
  }
}
