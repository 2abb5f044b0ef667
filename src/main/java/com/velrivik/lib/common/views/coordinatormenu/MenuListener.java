package com.velrivik.lib.common.views.coordinatormenu;

/**
 *
 * A menu toggle listener callback interface
 * 
 */
public interface MenuListener {
	
    /**
     * Indicate menu open operation.
     */
    public void openMenu();
}
