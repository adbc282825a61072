// Stands in for the platform's JDOM attribute (package org.jdom): a name and a value, read as text or boolean.
package org.jdom;

public class Attribute {
  private final String myName;
  private final String myValue;

  public Attribute(String name, String value) {
    myName = name;
    myValue = value;
  }

  public String getName() { return myName; }

  public String getValue() { return myValue; }

  /** "true"/"on"/"1"/"yes" and "false"/"off"/"0"/"no", as JDOM reads them; anything else is an error. */
  public boolean getBooleanValue() throws DataConversionException {
    String v = myValue.trim().toLowerCase();
    if (v.equals("true") || v.equals("on") || v.equals("1") || v.equals("yes")) return true;
    if (v.equals("false") || v.equals("off") || v.equals("0") || v.equals("no")) return false;
    throw new DataConversionException(myName, "boolean");
  }
}
