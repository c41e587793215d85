package com.pririfen.critterrollers;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
