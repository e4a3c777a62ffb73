/*
 * Rule checks on a freshly started game. They cover DataStore defaults and a null save, when the
 * best score is replaced, how completeLevel caps its counters, and when the field counts as
 * covered. Private fields are set by reflection, and balloons are added straight to the physics
 * world so no input or timing is involved.
 */
package com.alrofen.crashballoons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import org.junit.jupiter.api.Test;

class GameRulesTest extends GameTestBase {

	@Test
	void dataStoreStartsAtLevelOneAndANullSaveWritesNothing() {
		// With empty preferences, load falls back to level 1 and score 0.
		LevelScore empty = DataStore.load();
		assertEquals(1, empty.level);
		assertEquals(0, empty.score);
		DataStore.save(null);
		assertTrue(prefs("data").get().isEmpty());
	}

	@Test
	void bestScoreIsReplacedOnlyByAHigherScoreButNeverInTestMode() {
		GameScreen screen = newGame();
		DataStore.save(new LevelScore(5, 50));
		screen.level = 6;
		set(screen, "score", 40);
		// A score of 40 does not beat the stored 50, even at a higher level.
		screen.saveHighScore();
		assertRecord(5, 50);

		screen.level = 3;
		set(screen, "score", 60);
		// Sixty beats 50 and replaces the record even though level 3 is below 5.
		screen.saveHighScore();
		assertRecord(3, 60);

		screen.level = 6;
		set(screen, "score", 70);
		screen.setTestMode(true);
		// In test mode even a higher score is not saved.
		screen.saveHighScore();
		assertRecord(3, 60);
		screen.setTestMode(false);
		screen.saveHighScore();
		assertRecord(6, 70);
	}

	@Test
	void completeLevelCapsLivesSecondsAndBalloons() {
		GameScreen screen = newGame();
		screen.level = 99;
		set(screen, "lives", 98);
		set(screen, "balloonsLeft", 7);
		// From level 99 with 98 lives and 7 balloons, completing gives level 100 and score 7. It
		// caps lives at 99, seconds at 500 and balloons at 99, and saves level 100.
		screen.completeLevel();
		assertEquals(100, screen.level);
		assertEquals(7, get(screen, "score"));
		assertEquals(99, get(screen, "lives"));
		assertEquals(500, get(screen, "secondsLeft"));
		assertEquals(99, get(screen, "balloonsLeft"));
		assertEquals(100, prefs("game_screen").getInteger("level"));
	}

	@Test
	void levelIsCompleteOnceWhenBalloonsCover99Point9Percent() {
		GameScreen screen = newGame();
		// percentArea is one percent of two thirds of the world area.
		float percentArea = screen.worldWidth * screen.worldHeight * 0.6667f / 100;
		// A circle worth 99.8 percent stays below the threshold.
		addBalloon(screen, (float) Math.sqrt(99.8f * percentArea / MathUtils.PI));
		assertFalse(screen.checkLevelComplete());
		// Another 0.15 percent brings the total to 99.95, past 99.9.
		addBalloon(screen, (float) Math.sqrt(0.15f * percentArea / MathUtils.PI));
		assertTrue(screen.checkLevelComplete());
		// Completion is reported once. savedPercent then reads 100 and the next check is false.
		assertEquals(100, screen.savedPercent);
		assertFalse(screen.checkLevelComplete());
	}

	private static void assertRecord(int level, int score) {
		LevelScore record = DataStore.load();
		assertEquals(level, record.level);
		assertEquals(score, record.score);
	}

	/**
	 * Builds a static circle body of the given radius with density 1 in the screen's world and
	 * counts it as a placed balloon. The shape can be disposed once the fixture is made.
	 */
	private static void addBalloon(GameScreen screen, float radius) {
		BodyDef bodyDef = new BodyDef();
		Body body = screen.world.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		body.createFixture(shape, 1);
		shape.dispose();
		screen.balloonBodies.add(body);
	}
}
