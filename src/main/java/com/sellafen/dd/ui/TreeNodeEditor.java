/*
 * Contract for editors that have a title and a changed flag that can be cleared.
 */
package com.sellafen.dd.ui;

public interface TreeNodeEditor {
    
    String getTitle();
        
    boolean isChanged();
    
    void clearChanged();
    
}
