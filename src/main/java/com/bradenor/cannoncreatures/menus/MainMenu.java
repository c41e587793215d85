/*
 * Builds the main menu's buttons in a fixed order, links each to its neighbours by list index for
 * keyboard movement, and keeps a sound button that can be swapped. The *_INDEX constants are
 * positions in menuButtons. The add order below must therefore stay: play, help, sound, ad-free,
 * swarm, the social button, coming soon, exit, then editor. The constructor calls
 * setupSoundButton, and other code calls it again to flip the button in place.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

/**
 * The main menu, built in code. Each button returns the code Menus handles for it.
 */
public class MainMenu extends Menu
{
	public static final int PLAY = 1;
	public static final int EDITOR = 2;
	public static final int AD_FREE = 3;
	public static final int SOUND = 4;
	public static final int HELP = 5;
	public static final int EXIT = 7;
	public static final int SWARM_BUTTON = 8;
	public static final int COMING_SOON = 9;
	public static final int FACEBOOK = 666;

	/**
	 * Button indexes, used for keyboard directions. The sound button keeps its index when it is
	 * replaced, and the editor button comes last because only the desktop has it.
	 */
	static final int PLAY_INDEX = 0, HELP_INDEX = 1, SOUND_INDEX = 2, AD_FREE_INDEX = 3, SWARM_INDEX = 4,
			FACEBOOK_INDEX = 5, COMING_SOON_INDEX = 6, EXIT_INDEX = 7, EDITOR_INDEX = 8;

	public Sound introSound = null;

	Texture soundOn;
	Texture soundOff;
	MenuButton soundButton = null;

	public MainMenu()
	{
		backgrounName = "mainmenubg";
		// Cleared before anything is added, so the indexes start at 0 with play.
		resetMenuButtons();

		// The editor uses Swing, so its button is only offered on the desktop.
		boolean hasEditor = Gdx.app.getVersion() == 0;
		// Without the editor, play and help link to each other instead of to index 8, which would
		// not exist.
		int leftOfPlay = hasEditor ? EDITOR_INDEX : HELP_INDEX;

		MenuButton play = new MenuButton(272, 180, "play_button", PLAY, "");
		play.set_directions(EXIT_INDEX, COMING_SOON_INDEX, AD_FREE_INDEX, leftOfPlay);
		menuButtons.add(play);

		MenuButton help = new MenuButton(40, 20, "help_button", HELP, "");
		help.set_directions(leftOfPlay, SOUND_INDEX, -1, -1);
		menuButtons.add(help);

		soundOn = loadTexture("sound_on_button");
		// Both textures must exist before setupSoundButton runs, because it hands one of them to
		// the new button.
		soundOff = loadTexture("sound_off_button");
		// On this first call soundButton is null, so the button is appended as the third entry,
		// which matches SOUND_INDEX.
		setupSoundButton(Statics.sounds, false);

		MenuButton adFree = new MenuButton(340, 20, "adfree_button", AD_FREE, "");
		adFree.set_directions(PLAY_INDEX, SWARM_INDEX, -1, SOUND_INDEX);
		menuButtons.add(adFree);

		MenuButton swarm = new MenuButton(490, 20, "swarm_button", SWARM_BUTTON, "");
		swarm.set_directions(COMING_SOON_INDEX, FACEBOOK_INDEX, -1, AD_FREE_INDEX);
		menuButtons.add(swarm);

		MenuButton facebook = new MenuButton(640, 20, "facebook_button", FACEBOOK, "");
		facebook.set_directions(COMING_SOON_INDEX, -1, -1, SWARM_INDEX);
		menuButtons.add(facebook);

		MenuButton comingSoon = new MenuButton(600, 250, "comingsoon_button", COMING_SOON, "");
		comingSoon.set_directions(EXIT_INDEX, -1, FACEBOOK_INDEX, PLAY_INDEX);
		menuButtons.add(comingSoon);

		MenuButton exit = new MenuButton(720, 400, "exit_button", EXIT, "");
		exit.set_directions(-1, -1, COMING_SOON_INDEX, PLAY_INDEX);
		menuButtons.add(exit);

		if (hasEditor)
		{
			MenuButton editor = new MenuButton(120, 282, "editor_button", EDITOR, "");
			editor.set_directions(-1, PLAY_INDEX, HELP_INDEX, -1);
			menuButtons.add(editor);
		}

		selectedButton = play;
		selectedButtonIndex = PLAY_INDEX;

		// A missing sound file leaves introSound null; Menus checks for that.
		try
		{
			introSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/intro.ogg"));
			// The sound is loaded even when sound is off; only playback depends on Statics.sounds.
			if (Statics.sounds)
				introSound.play();
		}
		catch (Exception ex)
		{
			// no intro sound to be played
		}
	}

	private Texture loadTexture(String name)
	{
		// The true flag generates mipmaps, which the MipMapLinearLinear minification filter needs.
		Texture tex = new Texture(Gdx.files.internal("data/" + name + ".png"), true);
		tex.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		return tex;
	}

	/**
	 * Replaces the sound button with one showing the given state. The new button carries its
	 * texture, since the renderer does not repopulate the buttons afterwards.
	 */
	public void setupSoundButton(boolean isSound, boolean select)
	{
		MenuButton newButton;
		if (isSound)
			newButton = new MenuButton(190, 20, "sound_on_button", SOUND, "", soundOn);
		else
			newButton = new MenuButton(190, 20, "sound_off_button", SOUND, "", soundOff);
		newButton.set_directions(PLAY_INDEX, AD_FREE_INDEX, -1, HELP_INDEX);

		if (soundButton == null)
			menuButtons.add(newButton);
		else
			menuButtons.set(menuButtons.indexOf(soundButton), newButton);
		soundButton = newButton;

		// select also sets the index, so keyboard movement continues from the sound slot.
		if (select)
		{
			selectedButton = newButton;
			selectedButtonIndex = SOUND_INDEX;
		}
	}
}
