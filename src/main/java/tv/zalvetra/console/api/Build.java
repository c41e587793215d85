package tv.zalvetra.console.api;

public class Build
{
	/**
	 * Constant value is copied into callers when built; rebuild them after changing it.
	 */
	public static final String DEVICE = "ouya_1_1";
	public static final String MODEL = "OUYA Console";
	
	/** Returns a fixed game controller name */
	public static String getName()
	{
		return "OUYA Game Controller";
	}
}
