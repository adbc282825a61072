// Stands in for the platform's JDOM DataConversionException: an attribute value of the wrong form.
package org.jdom;

public class DataConversionException extends Exception {
  public DataConversionException(String name, String dataType) { super(name + " cannot be converted to " + dataType); }
}
