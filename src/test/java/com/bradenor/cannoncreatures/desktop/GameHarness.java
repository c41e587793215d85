/*
 * Boots the desktop game in an LWJGL window and gives tests ways to wait on it, run code on its GL
 * thread, tap menu buttons and read private fields by reflection. start builds the game and
 * returns only once waitForMenus sees the menu screen past the intro. waitFor polls a condition
 * through onGl every 100 ms. tap sends its work through touch on the GL thread. The static game
 * field is shared state: start sets it, waitForMenus refreshes it from Gdx.app, and field(String)
 * reads from it, so start must run before anything else here.
 */
package com.bradenor.cannoncreatures.desktop;

import com.bradenor.cannoncreatures.menus.Menu;
import com.bradenor.cannoncreatures.menus.MenuButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the desktop game as the launcher does (one window per test JVM) and runs test code on
 * its GL thread.
 */
public class GameHarness
{
	public static CannonCreatures game;

	/** Starts the game on a fresh database, or with the one left by an earlier start. */
	public static CannonCreatures start(boolean freshDatabase) throws Exception
	{
		// Deleting the database file before the game opens it makes the run begin with no saved
		// progress; with false, whatever an earlier start left stays in place.
		if (freshDatabase)
			new File("CritterCannon.db").delete();
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 800;
		config.height = 480;
		config.useGL20 = false;
		// With forceExit off, the backend does not call System.exit when the application ends, so
		// the test JVM outlives the window.
		config.forceExit = false;
		game = new CannonCreatures(new DBJava(), new PurchaseJava());
		// LwjglApplication runs the game loop on its own thread, so this returns before the game
		// is ready, which is why start waits for the menus.
		new LwjglApplication(game, config);
		return waitForMenus();
	}

	/** Waits until the running game has passed its intro and shows its menus. */
	public static CannonCreatures waitForMenus() throws Exception
	{
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The listener is read back from the running Gdx.app on every poll instead of
				// trusting the static field.
				game = (CannonCreatures) ((LwjglApplication) Gdx.app).getApplicationListener();
				// Both fields are read by name; the condition holds only once menuScreen exists
				// and displayIntro has turned false.
				return field("menuScreen") != null && !((Boolean) field("displayIntro"));
			}
		}, 60);
		return game;
	}

	/** Runs the call on the GL thread, between frames, and returns its result. */
	public static <T> T onGl(Callable<T> call) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(call);
		// postRunnable queues the task to run on the render thread between frames while this
		// thread blocks in get. Calling onGl from the GL thread itself would wait out the full
		// timeout, because the task could not run until this call returned.
		Gdx.app.postRunnable(task);
		// get throws TimeoutException after 60 s and wraps any exception from the call in an
		// ExecutionException.
		return task.get(60, TimeUnit.SECONDS);
	}

	/** Taps the centre of a button where it is drawn (Back stays put while a menu scrolls). */
	public static void tap(final InputProcessor ip, final Menu m, final MenuButton mb) throws Exception
	{
		onGl(() -> touch(ip, m, mb));
	}

	/** The tap itself, on the GL thread. */
	public static boolean touch(InputProcessor ip, Menu m, MenuButton mb)
	{
		// Every button except "back" is shifted by the menu's horizontal scroll. For example, at
		// offset 800 a sprite centred at x 900 is tapped at screen x 100.
		float offset = mb.get_textureName().equals("back") ? 0 : m.getXOffset();
		int x = (int) (mb.get_sprite().getX() + mb.get_sprite().getWidth() / 2 - offset);
		// Sprite y counts up from the bottom and input y counts down from the top of the 480-pixel
		// window, so a centre at 100 is tapped at 380.
		int y = 480 - (int) (mb.get_sprite().getY() + mb.get_sprite().getHeight() / 2);
		// The non-short-circuit | makes sure touchUp is always sent, even when touchDown already
		// reported the event as handled.
		return ip.touchDown(x, y, 0, 0) | ip.touchUp(x, y, 0, 0);
	}

	/** Waits until the condition, checked on the GL thread, holds. */
	public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Gdx.app stays null until the application has started, and until then nothing is posted.
		while (Gdx.app == null || !onGl(condition))
		{
			// The deadline is checked only after a failed check, so a condition that already holds
			// returns without sleeping.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(100);
		}
	}

	/** Reads one of the game's own fields. */
	public static Object field(String name) throws Exception
	{
		return field(game, name);
	}

	/**
	 * Starts from the owner's runtime class and walks up through its superclasses, so private
	 * fields declared in a parent class are found too. The most derived declaration wins. If no
	 * class declares the name, the NoSuchFieldException from the topmost class is rethrown.
	 */
	public static Object field(Object owner, String name) throws Exception
	{
		Class<?> type = owner.getClass();
		while (true)
		{
			try
			{
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			}
			catch (NoSuchFieldException e)
			{
				type = type.getSuperclass();
				if (type == null)
					throw e;
			}
		}
	}
}
