/*
 * End-to-end tests that drive the real game frame by frame through GameTestBase. They cover
 * loading, the menu buttons, dialogs, the Back and Escape keys, inflating balloons, dots popping
 * them, winning, pausing and the level timer. Each test starts from a fresh game with empty
 * preferences and taps actors through the captured input processor. It then checks screen fields
 * read by reflection, stored preferences, and calls made on the mocked application and platform.
 */
package com.alrofen.crashballoons;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import org.junit.jupiter.api.Test;

class GameJobsTest extends GameTestBase {

	@Test
	void loadingLoadsEveryAssetThenShowsTheMenu() {
		assertInstanceOf(LoadingScreen.class, game.getScreen());
		loadMenu();
		assertEquals(1f, game.assets.getProgress());
		// The count covers every asset the loading screen queues, so adding or removing an asset
		// changes this number.
		assertEquals(35, game.assets.getLoadedAssets());
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}

	@Test
	void closingWhileLoadingDisposesTheGame() {
		// After a single frame loading is still under way, so dispose runs with assets pending.
		frame();
		assertInstanceOf(LoadingScreen.class, game.getScreen());
		assertDoesNotThrow(game::dispose);
	}

	@Test
	void playResumesTheSavedLevelAndRefreshStartsLevelOne() {
		// Level 3, 2 lives and score 40 are written where the game reads its saved state.
		saveGame(3, 2, 40);
		loadMenu();
		tap(menuButton(0));
		GameScreen screen = gameScreen();
		assertEquals(3, screen.level);
		assertEquals(2, get(screen, "lives"));
		assertEquals(40, get(screen, "score"));

		game.showMenu();
		// The old screen reference sees the fresh values, so the game reuses the same GameScreen
		// object.
		tap(menuButton(1));
		assertEquals(1, screen.level);
		assertEquals(4, get(screen, "lives"));
		assertEquals(0, get(screen, "score"));
	}

	@Test
	void helpShowsTheHowToImageAndOkClosesIt() {
		MenuScreen menu = loadMenu();
		tap(menuButton(2));
		Image image = find(dialog().getContentTable(), Image.class).first();
		// The dialog's image must wrap the very texture the menu holds.
		assertSame(menu.howToTexture, ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture());
		tap(dialogButton(0));
		// Thirty frames let the hide finish and remove the dialog from the stage.
		frames(30);
		assertNull(dialog());
	}

	@Test
	void circleTogglesTestModeAndTheGameStartsInIt() {
		MenuScreen menu = loadMenu();
		SpinningImage circle = find(stage().getRoot(), SpinningImage.class).first();
		tap(circle, 0.3f, 0.7f);
		assertTrue(menu.testMode);
		float rotation = circle.getRotation();
		frames(10);
		// With test mode on, ten frames leave the rotation unchanged.
		assertEquals(rotation, circle.getRotation());

		tap(menuButton(1));
		GameScreen screen = gameScreen();
		// In test mode the game starts with 99 lives and 99 balloons.
		assertEquals(99, get(screen, "lives"));
		assertEquals(99, get(screen, "balloonsLeft"));
		screen.completeLevel();
		// Completing a level in test mode writes no level to the game_screen preferences.
		assertFalse(prefs("game_screen").contains("level"));
	}

	@Test
	void backOnTheMenuAsksToLeaveWhereYesExitsAndNoStays() {
		loadMenu();
		// Keys go straight to the captured processor, as the platform would deliver them.
		processor.keyDown(Keys.BACK);
		assertEquals("Do you want to leave the game?",
				find(dialog().getContentTable(), Label.class).get(1).getText().toString());
		// Button 1 is no, so the dialog closes and exit is never called.
		tap(dialogButton(1));
		frames(5);
		assertNull(dialog());
		verify(app, never()).exit();

		processor.keyDown(Keys.BACK);
		tap(dialogButton(0));
		frames(5);
		verify(app).exit();

		// Back on the question answers it as yes does.
		processor.keyDown(Keys.BACK);
		// The first Back opens a new question. The second reaches that dialog's own key listener.
		processor.keyDown(Keys.BACK);
		frames(5);
		// The count of two includes the earlier yes. Exit is mocked, so the game keeps running.
		verify(app, times(2)).exit();
	}

	@Test
	void pressInflatesABalloonAndReleasePlacesIt() {
		loadMenu();
		tap(menuButton(1));
		frame();
		GameScreen screen = gameScreen();
		// The grid point farthest from both dots keeps the new balloon clear of them while it
		// grows.
		Vector2 spot = farthestFromDots(screen);
		press(spot.x, spot.y);
		frames(10);
		assertNotNull(screen.inflatingBody);
		assertTrue(screen.inflatePercent > 0);

		release();
		frame();
		// The release places the first balloon, uses one of the 22 balloons, and adds its share to
		// savedPercent.
		assertEquals(1, screen.balloonBodies.size);
		assertEquals(21, get(screen, "balloonsLeft"));
		assertTrue(screen.savedPercent > 0);
	}

	@Test
	void dotPopsTheBalloonAndCostsALifeUntilTheGameIsOver() {
		// Level 4 with one life and score 12, so the second pop ends the game.
		saveGame(4, 1, 12);
		loadMenu();
		tap(menuButton(0));
		frame();
		GameScreen screen = gameScreen();
		// The first pop takes lives to 0, yet the game screen stays.
		pressOnADot(screen);
		assertEquals(0, get(screen, "lives"));
		assertInstanceOf(GameScreen.class, game.getScreen());

		pressOnADot(screen);
		assertInstanceOf(MenuScreen.class, game.getScreen());
		// Game over stores level 4 and score 12 as the record, which the dialog reports as the
		// best.
		assertEquals(4, DataStore.load().level);
		assertEquals(12, DataStore.load().score);
		assertEquals("Score: 12   Best: 12",
				find(dialog().getContentTable(), Label.class).get(1).getText().toString());
		frame();
		assertEquals(0.47f, screen.bandFirst.lightness, 0.01f);
	}

	@Test
	void fillingTheFieldShowsTheWinDialogWhoseButtonsGoOnOrReplay() {
		loadMenu();
		tap(menuButton(1));
		frame();
		GameScreen screen = gameScreen();
		// The dots wait in the bottom corners while the field is filled.
		Array<Body> dots = dots();
		// Each dot is moved 3 world units in from a bottom corner and stopped.
		dots.get(0).setTransform(3, 3, 0);
		dots.get(1).setTransform(screen.worldWidth - 3, 3, 0);
		for (Body dot : dots) {
			dot.setLinearVelocity(0, 0);
		}
		// One balloon near the top and, 30 frames later, one near the bottom fill the field and
		// bring up the win dialog.
		inflateUntilReleased(screen, screen.worldWidth / 2, screen.worldHeight - 5);
		frames(30);
		inflateUntilReleased(screen, screen.worldWidth / 2, 5);
		assertNotNull(screen.winDialog.getStage());

		// Button 1 goes on to level 2 with score 21 and 6 lives, saves the level, and asks the
		// platform for an ad.
		tap(dialogButton(1));
		frames(3);
		assertEquals(2, screen.level);
		assertEquals(21, get(screen, "score"));
		assertEquals(6, get(screen, "lives"));
		assertEquals(2, prefs("game_screen").getInteger("level"));
		verify(platform).requestAd();

		frames(70);
		// Level 2 gives 35 seconds, and 70 frames of 1/60 s take it to 34.
		assertEquals(34, get(screen, "secondsLeft"));
		screen.showWinDialog();
		// Button 0 replays level 2 and resets its timer to 35.
		tap(dialogButton(0));
		frames(3);
		assertEquals(2, screen.level);
		assertEquals(35, get(screen, "secondsLeft"));

		screen.showWinDialog();
		// Back on the win dialog goes on to the next level, here level 3.
		processor.keyDown(Keys.BACK);
		frames(3);
		assertEquals(3, screen.level);
	}

	@Test
	void backPausesAndThePauseDialogResumesReplaysOrReturnsToTheMenu() {
		loadMenu();
		tap(menuButton(1));
		frames(70);
		GameScreen screen = gameScreen();
		// Level 1 gives 30 seconds, and 70 frames of 1/60 s take it to 29.
		assertEquals(29, get(screen, "secondsLeft"));

		processor.keyDown(Keys.ESCAPE);
		assertTrue(screen.paused);
		// Button 2 resumes.
		tap(dialogButton(2));
		frames(3);
		assertFalse(screen.paused);

		processor.keyDown(Keys.BACK);
		assertTrue(screen.paused);
		// Back on the open pause dialog resumes as well.
		processor.keyDown(Keys.BACK);
		frames(3);
		assertFalse(screen.paused);

		processor.keyDown(Keys.ESCAPE);
		// Button 1 replays, which resets the timer to the full 30 seconds.
		tap(dialogButton(1));
		frames(3);
		assertFalse(screen.paused);
		assertEquals(30, get(screen, "secondsLeft"));

		processor.keyDown(Keys.ESCAPE);
		// Button 0 returns to the menu.
		tap(dialogButton(0));
		frames(3);
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}

	@Test
	void afterTheTimeRunsOutEachSecondCostsABalloonThenALife() {
		loadMenu();
		tap(menuButton(1));
		GameScreen screen = gameScreen();
		// Just over a second per frame, so each frame takes one whole second off the clock.
		delta = 1.001f;
		// Thirty frames use up level 1's 30 seconds and leave the 22 balloons untouched.
		frames(30);
		assertEquals(0, get(screen, "secondsLeft"));
		assertEquals(22, get(screen, "balloonsLeft"));
		// After that each frame costs a balloon. Twenty-two frames use them all, with lives still
		// at 4.
		frames(22);
		assertEquals(0, get(screen, "balloonsLeft"));
		assertEquals(4, get(screen, "lives"));
		// Only the frame after the balloons run out costs a life.
		frame();
		assertEquals(3, get(screen, "lives"));
	}

	/**
	 * Scans a 10-unit grid inside the world and returns the point whose nearest dot is farthest
	 * away. bestDistance starts at -1, so the first point is always taken.
	 */
	private Vector2 farthestFromDots(GameScreen screen) {
		Vector2 best = new Vector2();
		float bestDistance = -1;
		for (float x = 10; x < screen.worldWidth; x += 10) {
			for (float y = 10; y < screen.worldHeight; y += 10) {
				float distance = Float.MAX_VALUE;
				for (Body dot : dots()) {
					distance = Math.min(distance, dot.getPosition().dst(x, y));
				}
				if (distance > bestDistance) {
					bestDistance = distance;
					best.set(x, y);
				}
			}
		}
		return best;
	}

	/**
	 * Presses on the first dot and waits up to 10 frames for the inflating body to be cleared,
	 * then lifts the press.
	 */
	private void pressOnADot(GameScreen screen) {
		Vector2 dot = dots().first().getPosition();
		press(dot.x, dot.y);
		for (int i = 0; i < 10 && screen.inflatingBody != null; i++) {
			frame();
		}
		assertNull(screen.inflatingBody);
		release();
	}

	/**
	 * Holds the press for up to 600 frames, until the inflating body is gone. It then releases and
	 * runs one more frame.
	 */
	private void inflateUntilReleased(GameScreen screen, float x, float y) {
		press(x, y);
		for (int i = 0; i < 600 && screen.inflatingBody != null; i++) {
			frame();
		}
		release();
		frame();
	}
}
