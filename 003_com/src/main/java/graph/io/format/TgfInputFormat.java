package graph.io.format;

import graph.handler.GraphFormat;
import graph.handler.TgfHandler;
import graph.option.Parameters;

/**
 * Instances of this class represent a file format and its corresponding
 * code for parsing of graph descriptions written in Trivial Graph Format (TGF).
 * @see graph.io.format.AbstractGraphFormat
 * @see graph.io.format.TgfOutputFormat
 */
public class TgfInputFormat extends AbstractGraphFormat {

    /**
     * TGF_INPUT is both the module name and the parameter set name.
     */
    static final String tgfInputKey = "TGF_INPUT";
    static final String ignoreNodeLabelsKey = "IGNORE_NODE_LABELS";
    static final String ignoreEdgeLabelsKey = "IGNORE_EDGE_LABELS";

    public TgfInputFormat() {
        super(tgfInputKey);
        setMode(MODE_INPUT);
    }

    /**
     * Both label flags default to false, so labels are read unless switched off.
     */
    protected Parameters createParameters() {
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
