package com.dorredor.lapptech.player;

/**
 * Fields declared in an interface are implicitly public, static and final.
 */
public interface ApplicationConstants
{
	// Enter your Google project ID here
	static final String GOOGLE_PROJ_ID = "YOUR_GOOGLE_PROJECT_ID";

	// Enter your app server url to where your app server is located
	static final String APP_SERVER_URL = "http://appserver.example/gcm/insertuser.php";
	
	// Message key id
	static final String MSG_KEY = "m";
}
