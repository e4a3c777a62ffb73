/*
 * Holds the shared camera, asset manager, text bundle, click sound and platform hooks, and
 * switches between the loading, menu and game screens. create starts on the loading screen; after
 * assets load, showMenu builds the menu and game screens once and reuses them. showMenu(boolean)
 * and showGame then set flags before switching, and dispose releases the sound, the assets and
 * whichever screens were built.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.I18NBundle;

public class CrashBalloonsGame extends Game {
	public OrthographicCamera camera;
	public AssetManager assets;
	public PlatformCallbacks platform;
	public boolean paused;
	public I18NBundle bundle;
	private LoadingScreen loadingScreen;
	private MenuScreen menuScreen;
	private GameScreen gameScreen;
	private Sound clickSound;
	private int level;
	private int score;

	public void showMenu() {
		if (menuScreen == null) {
			menuScreen = new MenuScreen(this);
		}
		if (gameScreen == null) {
			gameScreen = new GameScreen(this);
		}
		showMenu(false);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void onLevelComplete(GameScreen gameScreen) {
		platform.requestAd();
	}

	public void setPlatform(PlatformCallbacks platform) {
		this.platform = platform;
	}

	public void showMenu(boolean gameOverPending) {
		// Needs menuScreen to exist, so showMenu() must have run first.
		menuScreen.setGameOverPending(gameOverPending);
		this.setScreen(menuScreen);
	}

	public void showGame(boolean resume, boolean testMode) {
		if (gameScreen == null) {
			gameScreen = new GameScreen(this);
		}
		// Flags are set before setScreen because setScreen calls the new screen's show, which then
		// sees them.
		gameScreen.setResume(resume);
		gameScreen.setTestMode(testMode);
		this.setScreen(gameScreen);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void playClickSound() {
		clickSound.play();
	}

	@Override
	public void create() {
		// Catches Android's Back key so it reaches the screens' key listeners instead of closing
		// the app.
		Gdx.input.setCatchBackKey(true);
		// Sizes must be computed before any screen is built, since the loading screen reads
		// ScreenScale in its constructor.
		ScreenScale.computeSizes();

		camera = new OrthographicCamera(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		// Loaded directly, not through the asset manager, so it can play before loading finishes;
		// it is disposed separately below.
		clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
		assets = new AssetManager();
		bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/texts"));
		loadingScreen = new LoadingScreen(this);

		setScreen(loadingScreen);
	}

	public void notifyPlatform() {
		if (platform != null) {
			platform.requestShare();
		}
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen before the resources it may use are released.
		super.dispose();
		clickSound.dispose();
		assets.dispose();
		if (menuScreen != null) {
			menuScreen.dispose();
		}
		if (gameScreen != null) {
			gameScreen.dispose();
		}
	}
}
