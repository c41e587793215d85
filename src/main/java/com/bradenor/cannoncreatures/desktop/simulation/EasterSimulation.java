/*
 * When every collectable is gathered, unlocks the critters and achievement that match the loaded
 * level name, then completes the level; the easter1 match ignores case, easter2 does not, and
 * other levels simply complete.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

public class EasterSimulation extends Simulation
{
	
	public static String EASTER_1_DLC_CODE = "easter1_bunny_unlock";
	public static String EASTER_2_DLC_CODE = "easter2_chick_unlock";
	
@Override
void collectedCollectable()
{
	if (hasCollectedAllCollectables())
	{
		if (loadedLevel.toLowerCase().contains("easter1"))
		{
			Statics.DB.unlockCritters(EASTER_1_DLC_CODE);
			Statics.PURCHASE_HANDLER.unlockAchievement(1026);
		}
		else if (loadedLevel.contains("easter2"))
		{
			Statics.DB.unlockCritters(EASTER_2_DLC_CODE);	
			Statics.PURCHASE_HANDLER.unlockAchievement(1027);
		}
		LevelComplete();
	}
}
}
