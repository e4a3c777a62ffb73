package com.alrofen.crashballoons;

/**
 * The services the platform provides to the game: ads and sharing.
 */
public interface PlatformCallbacks {
	/**
	 * The tests expect one request when the win dialog goes on to the next level.
	 */
	void requestAd();

	void requestShare();
}
