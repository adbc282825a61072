package graph.io.format;

import graph.handler.GraphFormat;
import graph.handler.ImageOutputHandler;
import graph.handler.TiledOutputHandler;
import graph.option.Parameters;
import graph.view.DiagramView;

/**
 * The {@link graph.io.format.AbstractImageOutputFormat} is an extension
 * of the {@link graph.io.format.AbstractGraphFormat} that
 * adds some additional stuff for image export.
 */
public abstract class AbstractImageOutputFormat extends AbstractGraphFormat {

    protected static final String selectionPaintingKey = "SELECTION_PAINTING";
    
    protected AbstractImageOutputFormat(String typeName) {
        super(typeName);
        setMode(MODE_OUTPUT);
        setModifiesGraph(false);
    }


   protected AbstractImageOutputFormat(String formatID, String formatName,
                                       String typeDescription) {
        super(formatID, formatName, typeDescription);
        setMode(MODE_OUTPUT);
        setModifiesGraph(false);
    }

    protected void declareSelectionPainting(Parameters declarator){
        declarator.addBool(selectionPaintingKey, false);
    }
        
    /**
     * Turns auto fitting off on the export view before the common settings
     * are transferred.
     */
    protected void transferSettings(DiagramView dest, DiagramView src) {
        // Auto fit is turned off first so that the explicit size and scale settings applied next
        // are kept.
        dest.setAutoFit(false);
        super.transferSettings(dest, src);
    }

    /**
     * Applies selection painting settings from the current parameters panel.
     */
    protected void applySelectionPainting() {
        Parameters parameters = getParameters();
        // Called before applyTiling so that the cast still sees the plain image handler.
        ImageOutputHandler handler = (ImageOutputHandler) getHandler();
        handler.setPaintSelection(parameters.getBool(selectionPaintingKey));
    }
    
     /**
     * Applies the current tiling settings from the current parameters panel.
     */
    protected void applyTiling() {
        Parameters parameters = getParameters();
        if (parameters.getBool(tilingActiveKey)) {
            // Wraps the current handler and replaces the cached one; callers have to restore the
            // original afterwards.
            TiledOutputHandler tileHandler = new TiledOutputHandler(getHandler());
            tileHandler.setColumnCount(parameters.getInt(tileColumnCountKey));
            tileHandler.setRowCount(parameters.getInt(tileRowCountKey));
            tileHandler.setHtmlTableGenerated(parameters.getBool(generateHtmlTableKey));
            setHandler(tileHandler);
        }
    }
    protected GraphFormat createHandler(){
        return createFormatWriter();
    }
    protected abstract ImageOutputHandler createFormatWriter();
  }
