package com.android.project;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
