/*
 * Writes the diagram as GML in output mode, leaving the graph unchanged; a GmlOutputHandler called
 * from AbstractGraphFormat.process does the writing.
 */
package graph.io.format;

import graph.handler.GmlOutputHandler;
import graph.handler.GraphFormat;

public class GmlOutputFormat extends AbstractGraphFormat {

    public GmlOutputFormat() {
        super("GMLOutput");
        setMode(MODE_OUTPUT);
        setModifiesGraph(false);
    }

    protected GraphFormat createHandler() {
        return new GmlOutputHandler();
    }

}
