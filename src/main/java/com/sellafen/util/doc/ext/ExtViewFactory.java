/*
 * Chooses the Swing text view for each document element by the local name of its type. Tables get
 * a table view built with the stored text pane factory, cells a vertical box view, and images and
 * cross references their own views. Rows and OLE objects are routed to ProgrammingError. Elements
 * that are not BaseElements, or have other type names, fall back to a plain LabelView.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.BaseElement;
import com.sellafen.util.doc.BaseViewFactory;
import com.sellafen.util.system.ProgrammingError;

import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The view factory that creates the views for the 'extended' library classes.
 * 
 * @see com.sellafen.util.doc.BaseViewFactory
 */
public class ExtViewFactory implements ViewFactory, ExtConstants {
    
    private TextPaneFactory _tpFactory;
    
    public static ExtViewFactory getInstance() {
        // The no-argument form stores a null text pane factory, which is then passed to every
        // TableView created.
        return getInstance(null);
    }
    
    public static ExtViewFactory getInstance(TextPaneFactory tpFactory) {
        return new ExtViewFactory(tpFactory);
    }
    
    private ExtViewFactory(TextPaneFactory tpFactory) {
        _tpFactory = tpFactory;
    }

    public View create(Element elem) {
        if (elem instanceof BaseElement) {
            BaseElement baseElem = (BaseElement) elem;
            String t = baseElem.getXsiType().getLocalTypeName();
            if (t.equals(TABLE)) {
                return new TableView((TableElement)baseElem,_tpFactory);
            }
            if (t.equals(TABLE_ROW)) {
                // A row reaching this factory is treated as a programming error; null is returned
                // only if the check returns.
                ProgrammingError.check(false);
                return null;
            }
            if (t.equals(TABLE_CELL)) {
                return new BaseViewFactory.ExtendedBoxView(baseElem,View.Y_AXIS);
            }
            if (t.equals(IMAGE)) {
                return new ImageView((ImageElement) baseElem);
            }
            if (t.equals(OLE)) {
                ProgrammingError.notImplemented(OLE);
                return null;
            }
            if (t.equals(CROSS_REF)) {
                return new CrossReferenceView((CrossReferenceElement)baseElem);
            }
            
        }
        //anything else
        return new LabelView(elem);
    }
}
