package com.intellij.database.settings;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The patterns by which query parameters are found in statements: the predefined ones (those the registered providers
 * give) and the user's, and whether parameters are looked for inside string literals too.
 */
public class UserPatterns {
  @XCollection(propertyElementName = "parameter-patterns", elementName = "pattern", elementTypes = ParameterPattern.class)
  public List<ParameterPattern> patterns = new ArrayList<>();

  @Attribute("process-strings")
  public boolean processStrings = true;

  /**
   * The patterns the registered providers give, each once, in their order.
   */
  public static List<ParameterPattern> getPredefined() {
    Set<ParameterPattern> result = new LinkedHashSet<>();
    for (DatabaseParameterPatternProvider provider : DatabaseParameterPatternProvider.EP_NAME.getExtensionList()) {
      result.addAll(Arrays.asList(provider.getPatterns()));
    }
    return new ArrayList<>(result);
  }

  /**
   * Brings patterns stored by settings of an older version up to date: settings stored by no version yet start with the
   * predefined patterns.
   */
  public void migrate(int version) {
    if (version == 0 && patterns.isEmpty()) {
      patterns = getPredefined();
    }
  }

  /**
   * A parameter pattern: the regular expression whose first group (or whole match) is the parameter, the languages it
   * applies in (comma-separated ids, "*" for all, "-ID" to leave one out) and an example of the text it matches.
   */
  @Tag("pattern")
  public static class ParameterPattern {
    @Attribute("value") public String value;
    @Attribute("in") public String scope;
    @Attribute("example") public String example;

    public ParameterPattern() {
    }

    public ParameterPattern(String value, String scope, String example) {
      this.value = value;
      this.scope = scope;
      this.example = example;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof ParameterPattern p && Objects.equals(value, p.value) && Objects.equals(scope, p.scope);
    }

    @Override
    public int hashCode() {
      return Objects.hash(value, scope);
    }
  }
}
