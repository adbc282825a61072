// Stand-in for the platform's CodeStyleGroup: a node of the code style settings under which several providers' pages
// are shown together.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public class CodeStyleGroup {
  private final String myId;
  private final String myDisplayName;
  private final String myDescription;
  private final String myHelpTopic;
  private final Language myLanguage;

  public CodeStyleGroup(String id, String displayName, String description, String helpTopic, Language language) {
    myId = id;
    myDisplayName = displayName;
    myDescription = description;
    myHelpTopic = helpTopic;
    myLanguage = language;
  }

  public String getId() { return myId; }

  public String getDisplayName() { return myDisplayName; }

  public String getDescription() { return myDescription; }

  public String getHelpTopic() { return myHelpTopic; }

  public Language getLanguage() { return myLanguage; }
}
