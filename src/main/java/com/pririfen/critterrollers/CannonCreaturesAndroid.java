package com.pririfen.critterrollers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.bradenor.cannoncreatures.desktop.CannonCreatures;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.bda.controller.Controller;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class CannonCreaturesAndroid extends AndroidApplication {
	// For the billing.
	private static final String DB_INITIALIZED = "db_initialized";
	private static final String TAG = "BillingService";
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static final int DIALOG_CONFIRM_EXIT = 3;
	private Handler mHandler;
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
	BillingService bs;
	public Handler handle;
	private String mPayloadContents = null;

	// For swarm.
	SwarmLoginListener mySwarmLoginListener = new SwarmLoginListener() {
		@Override
		public void loginStarted() {
		}

		@Override
		public void loginCanceled() {
		}

		@Override
		public void userLoggedIn(SwarmActiveUser user) {
			// Each login fetches the achievement map. The callback stores it for the game code.
			SwarmAchievement.getAchievementsMap(achievementsCallback);
		}

		@Override
		public void userLoggedOut() {
		}
	};

	SwarmAchievement.GotAchievementsMapCB achievementsCallback = new SwarmAchievement.GotAchievementsMapCB() {
		@Override
		public void gotMap(Map<Integer, SwarmAchievement> achievements) {
			// The whole map is replaced, not merged.
			Statics.achievements = achievements;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Swarm.setActive(this);
		handle = new Handler();

		try {
			bs = new BillingService();
			bs.setContext(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Create a new PurchaseObserver and register it for billing responses.
		mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);

		// Registration routes billing responses to the observer before any billing request below
		// is made.
		ResponseHandler.register(mDungeonsPurchaseObserver);

		// Check that In-app Billing is available.
		if (!bs.checkBillingSupported()) {
			showDialog(DIALOG_CANNOT_CONNECT_ID);
		}

		// Set the landscape orientation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		// Create the database.
		DBDroid dbd = new DBDroid(getApplicationContext());

		// Set up the purchase interface.
		PurchaseAndroid ph = new PurchaseAndroid();
		View gameView;
		ph.init(this, bs);

		RelativeLayout layout = new RelativeLayout(this);

		// Hide the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// this removes the status bar from the top 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Clearing this flag keeps it from overriding the full-screen flag set just above.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		gameView = initializeForView(new CannonCreatures(dbd, ph), false);

		// Get the screen width.
		int width;
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		width = d.getWidth();

		// Set the layout parameters.
		LayoutParams lp = new RelativeLayout.LayoutParams(width / 2, 
				LayoutParams.WRAP_CONTENT);

		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		layout.addView(gameView);

		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		// Window features like the no-title request must already be set here. Android rejects them
		// once content has been added.
		setContentView(layout, lp);

		// KEEP THE SCREEN FROM LOCKING!!!
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Statics.controller = Controller.getInstance(this);
		Statics.controller.init();

		// State 4 reports the connected controller's product version.
		switch (Statics.controller.getState( 4 )) {
		// Any state value other than 0 or 1 leaves Statics.isPro as it was.
		case 0:
			Statics.isPro = false;
			break;
		case 1:
			Statics.isPro = true;
			break;
		}

		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		// If other music is already playing at launch, game sounds are switched off for this run.
		// Unlike onResume, this does not write the setting to preferences.
		if (am.isMusicActive()) {
			Gdx.app.log("Critter Rollers", "System music active");
			Statics.sounds = false;
		}

		restoreDatabase();
		long whenStarted = Gdx.app.getPreferences("CritterRollers").getLong("whenStarted", -1);
		// A stored value of -1 or less means no start time was ever saved. The current time is
		// then used and stored, so later launches count from this first one.
		if( whenStarted <= -1 ) {
			whenStarted = new Date().getTime();
			Preferences prefs = Gdx.app.getPreferences("CritterRollers");
			prefs.putLong("whenStarted", new Date().getTime());
			prefs.flush();
		}
		Date todays = new Date();
		// Whole days since the first recorded start, truncated toward zero. For example, 36 hours
		// is 129,600,000 ms, and dividing by 86,400,000 ms per day gives 1.
		Statics.dateDifference = (int)((todays.getTime()-whenStarted)/(24*60*60*1000));

		// Check to see if a purchase happened so we can update the gold.
		if( Statics.DB.checkPurchase( "xcgh6r3vb3fiy38r3dds" ) ) {
			ph.displayUpdateToGold();
		} else if( Statics.DB.checkPurchase( "bfhwb32gb389djv3tdb3" ) && Statics.DB.checkPurchase( "vbjh394jv32434niv34d" ) ) {
			ph.displayUpdateBothPacksToGold();
		} else if( Statics.DB.checkPurchase( "bfhwb32gb389djv3tdb3" ) || Statics.DB.checkPurchase( "vbjh394jv32434niv34d" ) ) {
			ph.displayUpdateEitherPackToGold();
		}

		// Demo mode is on exactly when the database reports no purchase.
		Statics.newDemo = !Statics.DB.checkPurchase();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Creates the billing dialogs requested through showDialog().
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only the two billing ids get a dialog. Any other id returns null.
		switch (id) {
		case DIALOG_CANNOT_CONNECT_ID:
			dialog = createDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
			break;
		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			dialog = createDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Creates a dialog. Use this method for dialogs that have no customization. That is, the dialog in which the
	 * user cannot enter information. This dialog has two buttons: Learn More... and OK.
	 * 
	 * @param titleId the resource id of the string resource to use as the title
	 * @param messageId the resource id of the string resource to use as the message
	 * @return Dialog
	 */
	private Dialog createDialog(int titleId, int messageId) {
		// The help URL may carry %lang% and %region% placeholders, which are filled from the
		// device locale.
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		final Uri helpUrlUri = Uri.parse(helpUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so it closes only through OK or Learn More.
		builder.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, helpUrlUri);
				startActivity(intent);
			}
		});
		return builder.create();
	}

	/**
	 * Replaces the language and/or country of the device into the given string.
	 * The pattern "%lang%" will be replaced by the device's language code and 
	 * the pattern "%region%" will be replaced with the device's country code.
	 *
	 * @param str the string to replace the language/country within
	 * @return a string containing the local language and region codes
	 */
	private String replaceLanguageAndRegion(String str) {
		// Substitute language and or region if present in string
		if (str.contains("%lang%") || str.contains("%region%")) {
			Locale locale = Locale.getDefault();
			// Codes are lowercased; for example, locale en_US gives "en" and "us".
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}

	/**
	 * This class listens to the responses of the billing service. Purchases are logged in the
	 * database, other purchase states are recorded as refunds.
	 */
	private class DungeonsPurchaseObserver extends PurchaseObserver {
		public DungeonsPurchaseObserver(Handler handler) {
			super(CannonCreaturesAndroid.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (!supported) {
				showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		}

		// This is our response to an actual purchase that took place through the store.
		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
			Log.i(TAG, "Purchase Response: " + purchaseState.name() + " we just bought a " + itemId + " from the button "
					+ developerPayload + " YAY!!");

			// Every state other than PURCHASED, such as canceled or refunded, goes through
			// refundPurchase.
			if ( purchaseState == Consts.PurchaseState.PURCHASED ){

				// Send the purchase thing over to the database for logging.
				Statics.DB.logPurchase( "", itemId, developerPayload, purchaseState.name(), purchaseTime );

			} else {

				Statics.DB.refundPurchase( "", itemId, developerPayload, purchaseState.name(), purchaseTime );

			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
			// The flag is set only on success, so a failed restore is tried again on the next
			// launch through restoreDatabase.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
		}
	}

	// Restores all purchases that have been done, unless this already happened.
	private void restoreDatabase() {
		SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		// Transactions are restored only until the observer records a successful restore in the
		// "prefs" preferences, which Menus clears to check purchases again.
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);

		if (!initialized) {

			bs.restoreTransactions();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If we're returning from pause, let's resume input.
		if( Statics.controller != null ) {
			Statics.controller.onResume();
		}

		// Check if the music on the device is playing so we can turn our music off.
		if( Statics.sounds ) {
			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

			// This is how we will determine if the music on the phone is on.
			if (am.isMusicActive()) {
				Gdx.app.log("Critter Rollers", "System music active");
				Statics.sounds = false;
				// Saved so the muted choice outlasts this session.
				Preferences prefs = Gdx.app.getPreferences("CritterRollers");
				prefs.putBoolean("sounds", Statics.sounds);
				prefs.flush();
			}
		}

		// Paired with setInactive in onPause.
		Swarm.setActive(this);
	}

	/**
	 * Called when our activity loses focus. Pauses Swarm and the controller input.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Swarm.setInactive(this);

		// If the rest of our stuff is alive and running.
		if( Statics.controller != null ) {

			Statics.controller.onPause();

		}
	}	

	@Override
	protected void onDestroy() {

		// The controller is released before the activity is torn down.
		if( Statics.controller != null ) {
			Statics.controller.exit();
		}

		super.onDestroy();
	}
}
