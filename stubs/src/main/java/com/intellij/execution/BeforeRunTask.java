// Stand-in for the platform's BeforeRunTask: a step a run configuration takes before it runs, known by the id of the
// provider that runs it; a new one is disabled unless its provider enables it, a stored one enabled unless its element
// says otherwise.
package com.intellij.execution;

import com.intellij.openapi.util.Key;
import org.jdom.Element;

public abstract class BeforeRunTask<T extends BeforeRunTask<?>> {
  private final Key<T> myProviderId;
  private boolean myIsEnabled;

  protected BeforeRunTask(Key<T> providerId) { myProviderId = providerId; }

  public final Key<T> getProviderId() { return myProviderId; }

  public boolean isEnabled() { return myIsEnabled; }

  public void setEnabled(boolean isEnabled) { myIsEnabled = isEnabled; }

  public void readExternal(Element element) { myIsEnabled = !"false".equals(element.getAttributeValue("enabled")); }

  public void writeExternal(Element element) { element.setAttribute("enabled", String.valueOf(myIsEnabled)); }
}
