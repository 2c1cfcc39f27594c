/*
 * Lists the two kinds of view a View can carry: panel or screen.
 */
package com.bravelia.bms.model;

public enum ViewType
{
   PANEL_TYPE,
   SCREEN_TYPE;

};
