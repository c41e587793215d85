/*
 * Connects the game's purchase, advert, store, dialog and Swarm requests to Android.
 * init(activity, bs) must come before any other call, because every action is queued on
 * activity.handle; the no-argument init does nothing. Calls return at once, and their effects
 * happen later on the UI thread. Results such as the leaderboard, the inventory and the Swarm
 * state are written to Statics for the game to read.
 */
package com.pririfen.critterrollers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bradenor.cannoncreatures.desktop.PurchaseHandler;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Gdx;
import com.google.ads.AdView;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmUserInventory;

/**
 * Android implementation. The game calls these from the GL thread, so everything that touches the
 * screen, the store or Swarm is posted to the activity's handle, which runs on the UI thread.
 */
public class PurchaseAndroid implements PurchaseHandler {
	// The game's Swarm app id and key are not part of this source.
	private static final int SWARM_APP_ID = 0;
	private static final String SWARM_APP_KEY = "";
	private static final String STORE_PAGE_URL = "market://details?id=com.pririfen.critterrollers";
	// The gold edition's own page is not known here, so its link opens the game's store page.
	private static final String GOLD_URL = STORE_PAGE_URL;
	private static final String FACEBOOK_URL = "https://www.facebook.com/";

	/**
	 * Set by the two-argument init; post and every dialog or toast need it.
	 */
	private CannonCreaturesAndroid activity;
	private BillingService bs;
	/**
	 * Apart from setAdvert, it is read and cleared only inside posted runnables; null means there
	 * is no advert to show or hide.
	 */
	private AdView adView;

	@Override
	public void init() {
	}

	public void init(CannonCreaturesAndroid activity, BillingService bs) {
		this.activity = activity;
		this.bs = bs;
	}

	private void post(Runnable runnable) {
		// Queues the work and returns; nothing runs until the UI thread picks it up.
		activity.handle.post(runnable);
	}

	private void openUrl(final String url) {
		post(new Runnable() {
			public void run() {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	@Override
	public void setAdvert(AdView adViewInternal) {
		adView = adViewInternal;
	}

	@Override
	public void setAmazonAdvert(Object adView) {
	}

	private void setAdvertVisibility(final int visibility) {
		post(new Runnable() {
			public void run() {
				// The null check covers calls made before setAdvert and after KillAdverts.
				if (adView != null) adView.setVisibility(visibility);
			}
		});
	}

	@Override
	public void hideAdvert() {
		setAdvertVisibility(View.GONE);
	}

	@Override
	public void showAdvert() {
		setAdvertVisibility(View.VISIBLE);
	}

	@Override
	public void KillAdverts() {
		post(new Runnable() {
			public void run() {
				if (adView != null) adView.destroy();
				// Cleared so that later show or hide requests do nothing.
				adView = null;
			}
		});
	}

	@Override
	public void startPurchase(final String product_skuID, final int button_id) {
		// The button id goes to the store as the payload and comes back with the purchase state.
		post(new Runnable() {
			public void run() {
				// Sent as text: button 45 becomes the payload "45".
				bs.requestPurchase(product_skuID, "" + button_id);
			}
		});
	}

	@Override
	public void goToGoldInPlayStore() {
		openUrl(GOLD_URL);
	}

	@Override
	public void goToFacebook() {
		openUrl(FACEBOOK_URL);
	}

	@Override
	public void goToStorePage() {
		openUrl(STORE_PAGE_URL);
	}

	@Override
	public void Toast(final String message) {
		post(new Runnable() {
			public void run() {
				// Built on the UI thread with the activity as context; LENGTH_SHORT keeps it
				// brief.
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void GoldPurchasedToast() {
		Toast("Gold purchased. Thank you!");
	}

	@Override
	public void TrialsNotPurchasedMessage() {
		Toast("Please purchase a level pack or a VIP package to access the Trials levels.");
	}

	@Override
	public void TrialsNotUnlockedMessage() {
		Toast("Complete the 10 Levels in this Zone to unlock the Trials.");
	}

	@Override
	public void ConfirmExit() {
		post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Gdx.app.exit();
					}
				})
				.setNegativeButton("No", null)
				.show();
			}
		});
	}

	/**
	 * Offers the Gold version in the store to an owner of the given purchases.
	 */
	private void displayGoldDialog(final String owned) {
		post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
				.setTitle("Gold edition")
				.setMessage("You own " + owned + ". Update to the Gold edition in the store?")
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goToGoldInPlayStore();
					}
				})
				.setNegativeButton("Not now", null)
				.show();
			}
		});
	}

	public void displayUpdateToGold() {
		displayGoldDialog("the VIP package");
	}

	public void displayUpdateBothPacksToGold() {
		displayGoldDialog("both level packs");
	}

	public void displayUpdateEitherPackToGold() {
		displayGoldDialog("a level pack");
	}

	@Override
	public void SwarmButton() {
		// The flag is set inside the posted runnable, so it only turns true after Swarm.init has
		// run. The first press initialises Swarm, and a later press opens the dashboard.
		if (!Statics.swarmInited) {
			initSwarm();
		} else {
			post(new Runnable() {
				public void run() {
					Swarm.showDashboard();
				}
			});
		}
	}

	@Override
	public void goToSwarmStore() {
		post(new Runnable() {
			public void run() {
				Swarm.showStore();
			}
		});
	}

	@Override
	public void unlockAchievement(final int achievementId) {
		post(new Runnable() {
			public void run() {
				SwarmAchievement.unlock(achievementId);
			}
		});
	}

	@Override
	public boolean isAmazon() {
		// Exact, case-sensitive match on the device manufacturer.
		return "Amazon".equals(android.os.Build.MANUFACTURER);
	}

	@Override
	public void initialiseLeaderboard(final int levelId) {
		// Until Swarm delivers this level's leaderboard, no time is posted to another level's.
		Statics.leaderboard = null;
		post(new Runnable() {
			public void run() {
				SwarmLeaderboard.getLeaderboardById(levelId, new SwarmLeaderboard.GotLeaderboardCB() {
					public void gotLeaderboard(SwarmLeaderboard leaderboard) {
						// Written from the Swarm callback; postLeaderboardTime and
						// displayLeaderboard pick it up from here.
						Statics.leaderboard = leaderboard;
					}
				});
			}
		});
	}

	@Override
	public void postLeaderboardTime(final float time) {
		// Read once into a final local, so the runnable submits to the board that was current at
		// call time. If there is no board yet, the time is dropped.
		final SwarmLeaderboard leaderboard = Statics.leaderboard;
		if (leaderboard != null) {
			post(new Runnable() {
				public void run() {
					leaderboard.submitScore(time);
				}
			});
		}
	}

	@Override
	public void displayLeaderboard() {
		// Same snapshot as above; nothing is shown until a board has arrived.
		final SwarmLeaderboard leaderboard = Statics.leaderboard;
		if (leaderboard != null) {
			post(new Runnable() {
				public void run() {
					leaderboard.showLeaderboard();
				}
			});
		}
	}

	@Override
	public void getInventory() {
		post(new Runnable() {
			public void run() {
				// When logged out, nothing is requested and Statics.userInventory keeps its old
				// value.
				if (Swarm.isLoggedIn()) {
					Swarm.user.getInventory(new SwarmActiveUser.GotInventoryCB() {
						public void gotInventory(SwarmUserInventory inventory) {
							Statics.userInventory = inventory;
						}
					});
				}
			}
		});
	}

	@Override
	public void initSwarm() {
		post(new Runnable() {
			public void run() {
				Swarm.init(activity, SWARM_APP_ID, SWARM_APP_KEY, activity.mySwarmLoginListener);
				// Set right after Swarm.init on the UI thread; SwarmButton reads it.
				Statics.swarmInited = true;
			}
		});
	}

	@Override
	public boolean hasOuyaMenuBeenPressed() {
		// The activity hands no key events to this handler, so it never sees the Ouya menu button.
		return false;
	}

	@Override
	public boolean isOuya() {
		// Compares this device's name with the one from that console's Build class.
		return tv.zalvetra.console.api.Build.DEVICE.equals(android.os.Build.DEVICE);
	}
}
