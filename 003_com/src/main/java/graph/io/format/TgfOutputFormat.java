package graph.io.format;

import graph.handler.GraphFormat;
import graph.handler.TgfHandler;
import graph.option.Parameters;

/**
 * Instances of this class represent a file format and its corresponding
 * code for writing of graph descriptions in Trivial Graph Format (TGF).
 * @see graph.io.format.AbstractGraphFormat
 * @see graph.io.format.TgfInputFormat
 */
public class TgfOutputFormat extends AbstractGraphFormat {
    //Parameters field keys
    static final String ignoreNodeLabelsKey = "IGNORE_NODE_LABELS";
    static final String ignoreEdgeLabelsKey = "IGNORE_EDGE_LABELS";

    /**
     * Output-only TGF format; by default both node and edge labels are written.
     */
    public TgfOutputFormat() {
        super("TGF_OUTPUT");
        setMode(MODE_OUTPUT);
        setModifiesGraph(false);
    }

    protected Parameters createParameters(){
        Parameters declarator = new Parameters(getModuleName());
        declarator.addBool(ignoreNodeLabelsKey, false);
        declarator.addBool(ignoreEdgeLabelsKey, false);
        return declarator;
    }

     /**
     * Applies the current settings regarding labels from the parameters panel
     * to the handler (just setting the label handling flags).
     * @see TgfHandler#setIgnoreNodeLabels(boolean)
     * @see TgfHandler#setIgnoreEdgeLabels(boolean)
     */
    protected void applyLabelOptions() {
        Parameters parameters = getParameters();
        TgfHandler handler = (TgfHandler) getHandler();
        handler.setIgnoreNodeLabels(parameters.getBool(ignoreNodeLabelsKey));
        handler.setIgnoreEdgeLabels(parameters.getBool(ignoreEdgeLabelsKey));
    }

    /**
     * Returns a new TGF handler instance ({@link TgfHandler}).
     */
    protected GraphFormat createHandler() {
        return new TgfHandler();
    }

}
