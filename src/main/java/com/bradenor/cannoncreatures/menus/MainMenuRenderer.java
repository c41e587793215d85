/*
 * Renders the main menu entirely through MenuRenderer; the constructor only passes the application
 * and the menu on.
 */
package com.bradenor.cannoncreatures.menus;

import com.badlogic.gdx.Application;

/**
 * Draws the main menu: its background and buttons, as every menu is drawn.
 */
public class MainMenuRenderer extends MenuRenderer
{
	public MainMenuRenderer(Application app, Menu curMenu)
	{
		super(app, curMenu);
	}
}
