package com.galvobex.android;

public final class BuildConfig {

	public final static boolean DEBUG = false;

	/** Currently disabled */
	public final static boolean DEBUG_TAG = false;



	public final static boolean LOG_CRASH_ERROR = false;

	public final static boolean CN = true;

	public final static boolean NEW_VERSION_TAG = true;

	public final static boolean GAME_TAG = false;


	/** The version code of the build, eg: 1. */
	public final static int VERSION_CODE = 317;

	/** The version name of the build, eg: "1.0.0-dev". */
	public final static String VERSION_NAME = "3.4.0";

	/** The build type of the build, eg: "release". */
	public final static String BUILD_TYPE = "release";

	/** The flavor of the build, eg: "free". */
	public final static String FLAVOR = "";

	/** The application id of the build. */
	public final static String APPLICATION_ID = "com.galvobex.android";

}
