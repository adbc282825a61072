package graph.io.format;

import graph.handler.GmlInputHandler;
import graph.handler.GraphFormat;

/**
 * Instances of this class represent a file input format and its corresponding
 * code for parsing of graph descriptions written in Graph Modelling Language
 * (GML) format.
 * @see graph.io.format.AbstractGraphFormat
 * @see graph.io.format.GmlOutputFormat
 */
public class GmlInputFormat extends AbstractGraphFormat {

    /**
     * Input-only format; process reads the diagram from its URL using a GmlInputHandler.
     */
    public GmlInputFormat() {
        super("GMLInput");
        setMode(MODE_INPUT);
    }

    protected GraphFormat createHandler() {
        return new GmlInputHandler();
    }
}
