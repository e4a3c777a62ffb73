/*
 * Desktop entry point. It builds an LWJGL3 configuration with the window title and a 480 by 800
 * window, gives the game a platform with no services, then starts the application.
 */
package com.alrofen.crashballoons.desktop;

import com.alrofen.crashballoons.CrashBalloonsGame;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Crash Balloons");
		config.setWindowedMode(480, 800);
		CrashBalloonsGame game = new CrashBalloonsGame();
		// The platform must be set before the Lwjgl3Application constructor below, which creates
		// the game and runs its loop until the window closes.
		game.setPlatform(new NoServicesPlatform());
		new Lwjgl3Application(game, config);
	}
}
