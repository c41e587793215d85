/*
 * Runs the Android activity under Robolectric and checks what onCreate sets up, the first-start
 * day count, billing restore requests and the dialogs for owned packs and billing errors. It also
 * covers purchase and refund handling and the lifecycle hooks reaching Swarm and the controller.
 * Each start() builds a fresh activity, but DBDroid data, preferences, Statics fields and the
 * shared Controller carry from one build to the next within a test, and several tests rely on
 * that. Dialogs and started intents are read back through Robolectric shadows, and idle() runs
 * whatever the UI thread has queued.
 */
package com.pririfen.critterrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.bda.controller.Controller;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.swarmconnect.Swarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CannonCreaturesAndroidTest {
	/**
	 * Product ids passed to the database and to billing.
	 */
	private static final String VIP = "xcgh6r3vb3fiy38r3dds";
	private static final String PACK_1 = "bfhwb32gb389djv3tdb3";
	private static final String PACK_2 = "vbjh394jv32434niv34d";
	/**
	 * Milliseconds in one day.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * One shared Controller instance, so its state map and flags are reset before each test.
	 */
	private final Controller controller = Controller.getInstance(null);

	@Before
	public void reset() {
		// Statics and the controller stand-in outlive each test in this JVM.
		controller.states.clear();
		controller.paused = false;
		controller.exited = false;
		Statics.sounds = true;
		Statics.isPro = false;
		Statics.swarmInited = false;
	}

	private static CannonCreaturesAndroid start() {
		// setup() runs the activity through create, start and resume.
		return Robolectric.buildActivity(CannonCreaturesAndroid.class).setup().get();
	}

	private static boolean restoreAsked(CannonCreaturesAndroid activity) {
		// Searches the requests the activity's billing service has queued for a restore.
		for (Object request : activity.bs.requests) {
			if (request instanceof BillingService.RestoreTransactions) return true;
		}
		return false;
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void idle() {
		// Runs queued main-looper work, such as posted UI code and dialog click handlers, before
		// assertions read its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startSetsUpTheGame() {
		ActivityController<CannonCreaturesAndroid> launch = Robolectric.buildActivity(CannonCreaturesAndroid.class);
		CannonCreaturesAndroid activity = launch.get();
		// Music activity and the controller state are set before setup() so that the activity's
		// start sees them.
		shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		controller.states.put(4, 1);
		launch.setup();

		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The libGDX view must be the first child of the activity's layout.
		assertSame(((AndroidGraphics) Gdx.graphics).getView(), layout.getChildAt(0));
		assertTrue(Statics.DB instanceof DBDroid);
		assertTrue(Statics.PURCHASE_HANDLER instanceof PurchaseAndroid);
		assertTrue(Statics.isPro);
		assertFalse(Statics.sounds);
		assertTrue(restoreAsked(activity));
		// A first start stores whenStarted as now, so zero days have passed, and with no pack
		// owned newDemo is set.
		assertEquals(0, Statics.dateDifference);
		assertTrue(activity.getSharedPreferences("CritterRollers", Context.MODE_PRIVATE).contains("whenStarted"));
		assertTrue(Statics.newDemo);
	}

	@Test
	public void daysSinceFirstStartAreCounted() {
		// Worked: a first start 3.5 days ago counts as 3 whole days.
		RuntimeEnvironment.getApplication().getSharedPreferences("CritterRollers", Context.MODE_PRIVATE).edit()
				.putLong("whenStarted", System.currentTimeMillis() - 3 * DAY - DAY / 2).commit();
		start();
		assertEquals(3, Statics.dateDifference);
	}

	@Test
	public void restoreIsAskedUntilASuccessfulRestoreIsRecorded() {
		start();
		// A failed restore leaves the flag unset, so the next start asks again.
		ResponseHandler.responseCodeReceived(new BillingService.RestoreTransactions(), Consts.ResponseCode.RESULT_ERROR);
		start();
		// A successful restore is recorded, and the start after it asks no more.
		ResponseHandler.responseCodeReceived(new BillingService.RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		assertFalse(restoreAsked(start()));

		// The help pages' "check purchases again" clears the same flag.
		Preferences prefs = Gdx.app.getPreferences("prefs");
		// Clearing db_initialized in the libGDX "prefs" preferences makes the next start ask
		// again.
		prefs.putBoolean("db_initialized", false);
		prefs.flush();
		assertTrue(restoreAsked(start()));
	}

	@Test
	public void ownedPacksShowTheRightGoldDialog() {
		DBDroid db = new DBDroid(RuntimeEnvironment.getApplication());
		// Purchases are logged in the database the activity reads, so each start sees every pack
		// logged so far.
		db.logPurchase("", PACK_1, "", "PURCHASED", 0L);
		start();
		assertEquals("You own a level pack. Update to the Gold edition in the store?", latestDialogMessage());
		assertFalse(Statics.newDemo);

		db.logPurchase("", PACK_2, "", "PURCHASED", 0L);
		start();
		assertEquals("You own both level packs. Update to the Gold edition in the store?", latestDialogMessage());

		db.logPurchase("", VIP, "", "PURCHASED", 0L);
		CannonCreaturesAndroid activity = start();
		// With both packs and VIP owned, the VIP message takes precedence.
		assertEquals("You own the VIP package. Update to the Gold edition in the store?", latestDialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.pririfen.critterrollers",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void billingDialogsAndPurchaseResponses() {
		CannonCreaturesAndroid activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Right after start the activity shows the cannot-connect dialog.
		assertEquals(activity.getString(R.string.cannot_connect_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.cannot_connect_message), latestDialogMessage());

		ResponseHandler.checkBillingSupportedResponse(false);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.billing_not_supported_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.billing_not_supported_message), latestDialogMessage());
		// The negative button opens the billing help page.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("https://support.google.com/googleplay/?hl=en&gl=us",
				shadowOf(activity).getNextStartedActivity().getDataString());

		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, PACK_1, 1000L, "45872321");
		assertTrue(Statics.DB.checkPurchase(PACK_1));
		// A refund with the same order id removes the purchase again.
		ResponseHandler.purchaseResponse(Consts.PurchaseState.REFUNDED, PACK_1, 2000L, "45872321");
		assertFalse(Statics.DB.checkPurchase(PACK_1));
	}

	@Test
	public void purchaseHandlerHooksRunOnTheUiThread() throws Exception {
		final CannonCreaturesAndroid activity = start();
		final PurchaseAndroid ph = (PurchaseAndroid) Statics.PURCHASE_HANDLER;
		// The game calls the handler from its GL thread.
		Thread gl = new Thread() {
			public void run() {
				ph.Toast("MOGA Controller disconnected.");
				ph.startPurchase(PACK_2, 5238843);
				ph.goToStorePage();
				ph.initSwarm();
				ph.ConfirmExit();
			}
		};
		// The calls come from a thread other than the UI thread; join and then idle let the work
		// they posted run before the checks.
		gl.start();
		gl.join();
		idle();

		assertEquals("MOGA Controller disconnected.", ShadowToast.getTextOfLatestToast());
		// Requests are read by position: the purchase is the second one queued after start().
		BillingService.RequestPurchase request = (BillingService.RequestPurchase) activity.bs.requests.get(1);
		assertEquals(PACK_2, request.mProductId);
		assertEquals("5238843", request.mDeveloperPayload);
		assertEquals("market://details?id=com.pririfen.critterrollers", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(Statics.swarmInited && Swarm.isInitialized());
		assertFalse(ph.isOuya());
		// isOuya answers from the device name in Build.
		ShadowBuild.setDevice(tv.zalvetra.console.api.Build.DEVICE);
		assertTrue(ph.isOuya());

		// The latest dialog is the exit confirmation, and its positive button finishes the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseResumeAndDestroyReachSwarmAndTheController() {
		ActivityController<CannonCreaturesAndroid> launch = Robolectric.buildActivity(CannonCreaturesAndroid.class).setup();
		launch.pause();
		// Pausing clears Swarm's active activity and pauses the controller; resume restores both,
		// and destroy exits the controller.
		assertNull(Swarm.activeActivity);
		assertTrue(controller.paused);
		launch.resume();
		assertSame(launch.get(), Swarm.activeActivity);
		assertFalse(controller.paused);
		launch.destroy();
		assertTrue(controller.exited);
	}
}
