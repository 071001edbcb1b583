/*
 * A single file name kept on the application object for the process's lifetime; GetFileName
 * returns null until SetFileName first runs, and each later call replaces it.
 */
package com.priralio.tools;

import android.app.Application;

/**
 * The application object; holds the record file chosen in ChooseFileActivity for the screen that
 * submits it.
 */
public class FixerMyWorkOrderActivityData extends Application {
	private String fileName;

	public void SetFileName(String fileName) {
		this.fileName = fileName;
	}

	public String GetFileName() {
		return fileName;
	}
}
