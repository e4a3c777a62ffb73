/*
 * Stand-in for the ad and share services that the platform would provide: it shows no ad,
 * shares nothing and only logs each request.
 */
package com.alrofen.crashballoons.desktop;

import com.alrofen.crashballoons.PlatformCallbacks;
import com.badlogic.gdx.Gdx;

public class NoServicesPlatform implements PlatformCallbacks {
	@Override
	public void requestAd() {
		Gdx.app.log("Platform", "ad requested: no ad service here");
	}

	@Override
	public void requestShare() {
		Gdx.app.log("Platform", "share requested: no share service here");
	}
}
