package com.priralio.activity;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
