/*
 * Runs one play session: a Box2D world of bouncing dots inside four static walls, where the player
 * grows balloons to fill two-thirds of the play area, drawn through a scene2d stage. Each render
 * call draws the background, copies body positions to their actors, grows the active balloon,
 * ticks the countdown, draws stage and HUD, and only then advances physics with a fixed step.
 * Contacts reported during that step decide the active balloon's fate: touching another balloon
 * keeps it, touching a dot pops it and costs a life. Body creation and removal triggered from
 * contacts is deferred with Gdx.app.postRunnable so the world is never changed mid-step. Level,
 * lives and score persist in preferences between rounds, and the best score is kept through
 * DataStore.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class GameScreen implements Screen, ContactListener {

	final static float INFLATE_SPEED = 16;
	final static float DOT_RADIUS = 3;
	final static float BALLOON_DENSITY =0.5f ;
	final static int SECONDS_PER_LEVEL = 5;
	CrashBalloonsGame game;
	private AssetManager assets;
	Stage stage;
	private Texture scoreIcon;
	private Texture heartIcon;
	private Texture ballIcon;
	private Texture dotsSheet;
	private Array<Texture> ballTextures;
	private Texture dialogBackground;
	private Texture winIcon;
	private Texture refreshNormal;
	private Texture refreshPressed;
	private Texture backNormal;
	private Texture backPressed;
	private Texture playNormal;
	private Texture playPressed;
	private Texture pausedIcon;
	private Texture ballTextureA;
	private Texture ballTextureB;
	private Texture ballTextureC;
	private Texture ballTextureD;
	private Texture ballTextureE;
	private Texture ballTextureF;
	private Texture ballTextureG;
	private Texture ballTextureH;
	private Texture ballTextureI;
	private Texture ballTextureJ;
	private Sound inflateSound;
	private Sound levelUpSound;
	private Sound ohMySound;
	private Sound gameOverSound;
	private float hueAngle;
	private Color frameColor;
	private Color fillColor;
	private float diagonal;
	private float doubleDiagonal;
	private float offsetX;
	private float negDiagonal;
	HslColor bandFirst;
	HslColor bandSecond;
	HslColor bandThird;
	HslColor bandFourth;
	private double stepAccumulator;
	private int lastTextureIndex;
	private float secondAccumulator;
	float driftX = 0.1f;
	float driftY = 0.1f;
	private ShapeRenderer shapes;
	private BitmapFont font;
	private BitmapFont largeFont;
	private float largeTextY;
	private float capHeight;
	private GlyphLayout layout;
	private SpriteBatch batch;
	private boolean winShown;
	private InputMultiplexer inputMux;
	float worldWidth = 100;
	float worldHeight;
	private int lives;
	private int balloonsLeft;
	private int score;
	int level;
	boolean paused;
	private boolean testMode = false;
	private int secondsLeft = 0;

	private BitmapFont redFont;
	private float hueSpeed = 10;
	private float stepSize = 1 / 60f;
	private int flashPending = 0;
	private long loopSoundId = -1;
	Dialog winDialog;
	private int fontSize;
	private float maxArea;
	float savedPercent;
	float inflatePercent;
	private TextureImage inflatingActor;
	private int savedScore;
	private Array<Body> dotBodies;
	World world;
	Body inflatingBody;
	Array<Body> balloonBodies;
	Dialog pauseDialog;
	private int savedLives;
	private boolean resumeRequested;
	float totalArea;
	float lastBalloonCount;

	public GameScreen(CrashBalloonsGame game) {
		this.game = game;
		this.assets = game.assets;

		float aspectRatio = ScreenScale.screenWidth / ScreenScale.screenHeight;
		worldHeight = worldWidth / aspectRatio;
		// Percent units: covered area divided by this gives a percentage of two-thirds of the
		// world. For a 100 x 56.25 world, maxArea is about 37.5, so a radius-10 balloon (area
		// about 314) counts as about 8.4%.
		maxArea = (worldWidth * worldHeight * 0.6667f) / 100;

		this.stage = new Stage(new FitViewport(worldWidth, worldHeight,
				game.camera));

		this.frameColor = new Color(0xF9A021FF);
		fillColor = new Color(0x5DB85DFF);

		diagonal = (float) Math.sqrt(ScreenScale.screenWidth
				* ScreenScale.screenWidth + ScreenScale.screenHeight
				* ScreenScale.screenHeight);
		doubleDiagonal = diagonal * 2;
		offsetX = (ScreenScale.screenWidth - doubleDiagonal) / 2;
		negDiagonal = -diagonal;
		bandFirst = new HslColor(new Color(0x7FF000FF));
		bandSecond = new HslColor(new Color(0x7FFF00FF));
		bandThird = new HslColor(new Color(0x00FFFFFF));
		bandFourth = new HslColor(new Color(0x7F00FFFF));
		bandFirst.saturation = 0.5f;
		bandSecond.saturation = 0.5f;
		bandThird.saturation = 0.5f;
		bandFourth.saturation = 0.5f;

		this.batch = new SpriteBatch();
		this.shapes = new ShapeRenderer();

		fontSize = (int) (ScreenScale.screenWidth / 20);
		this.font = FontFactory.createFont(fontSize, 0, Color.WHITE);
		this.redFont = FontFactory.createFont(fontSize, 0, Color.RED);

		this.largeFont = FontFactory.createFont(
				(int) (ScreenScale.screenWidth / 4), 0, Color.LIGHT_GRAY);
		this.largeTextY = (ScreenScale.screenHeight / 2)
				+ (largeFont.getCapHeight() / 2);
		this.capHeight = font.getCapHeight();

		this.layout = new GlyphLayout();

		// textures
		loadTextures();

		loadSounds();

		this.dotBodies = new Array<Body>();
		balloonBodies = new Array<Body>();

		GameInputListener inputListener = new GameInputListener(this);
		inputMux = new InputMultiplexer(stage, inputListener);

		// Gravity points toward +y, but the dots and the growing balloon created in this class set
		// their gravity scale to zero.
		createWorld(0, 49);
	}

	private void syncDots() {
		for (Body b : dotBodies) {
			Object u = b.getUserData();
			if (u instanceof DotActor) {
				DotActor a = (DotActor) u;
				Vector2 center = b.getPosition();
				// The dot actors are drawn 2 * DOT_RADIUS wide, so this offset centers them on
				// the body.
				a.setPosition(center.x - DOT_RADIUS, center.y - DOT_RADIUS);
			}
		}
	}

	/**
	 * Progress while a balloon is growing is the committed total plus the live balloon's area.
	 * Reaching 100 clamps the value and releases the balloon, which commits it through
	 * releaseBalloon.
	 */
	private void updatePercent() {
		if (inflatingBody != null) {
			float r = inflatingBody.getFixtureList().first()
					.getShape().getRadius();
			inflatePercent = savedPercent + (MathUtils.PI * r * r) / maxArea;

			if (inflatePercent > 100) {
				inflatePercent = 100;
				releaseBalloon();
			}
		}
	}

	/**
	 * Builds the growing balloon as a bouncy, frictionless dynamic circle at the touch point with
	 * zero gravity scale, plus a TextureImage actor that inflateBalloon later resizes. The actor
	 * is stored as user data so beginContact can tell balloons from dots, which carry DotActor.
	 */
	final Body spawnBalloon(float x, float y, float radius) {
		playInflateSound();
		Shape circleShape = new CircleShape();

		BodyDef circleBodyDef = new BodyDef();
		circleBodyDef.type = BodyType.DynamicBody;
		circleBodyDef.position.set(x, y);
		Body circleBody = world.createBody(circleBodyDef);
		circleShape.setRadius(radius);
		FixtureDef circleFixtureDef = new FixtureDef();
		circleFixtureDef.density = BALLOON_DENSITY;
		circleFixtureDef.restitution = 0.9f; // Make it bounce a little bit
		circleFixtureDef.friction = .0f;
		circleFixtureDef.shape = circleShape;
		circleBody.createFixture(circleFixtureDef);

		Texture texture = nextBallTexture();
		inflatingActor = new TextureImage(texture);
		inflatingActor
				.setBounds(circleBody.getPosition().x - radius,
						circleBody.getPosition().y - radius,
						2 * radius,
						2 * radius);
		stage.addActor(inflatingActor);

		circleBody.setUserData(inflatingActor);
		circleBody.setGravityScale(.0f);
		// Box2D copies the shape into the fixture, so the temporary shape can be released right
		// away.
		circleShape.dispose();
		return circleBody;
	}

	/**
	 * Hues drift by 0.1 per second and wrap into 0..1. Saturation follows inflatePercent, so the
	 * background stays grey at 0% and reaches full colour at 100%.
	 */
	private void drawBackground(float delta) {
		float offset = delta * 0.1f;
		bandFirst.hue += offset;
		bandSecond.hue += offset;
		bandThird.hue += offset;
		bandFourth.hue += offset;

		if (bandFirst.hue > 1)
			bandFirst.hue -= 1;

		if (bandSecond.hue > 1)
			bandSecond.hue -= 1;

		if (bandThird.hue > 1)
			bandThird.hue -= 1;

		if (bandFourth.hue > 1)
			bandFourth.hue -= 1;

		bandFirst.saturation = bandSecond.saturation = bandThird.saturation = bandFourth.saturation = inflatePercent / 100;

		hueAngle += hueSpeed * delta;
		if (hueAngle >= 360) {
			hueAngle = 0;
		}

		shapes.begin(ShapeType.Filled);
		// Each corner of the full-screen rectangle gets one band colour, and the renderer blends
		// between them.
		shapes.rect(0, 0, 0, 0, ScreenScale.screenWidth,
				ScreenScale.screenHeight, 1, 1, 0, bandFirst.toColor(),
				bandSecond.toColor(), bandThird.toColor(),
				bandFourth.toColor());
		shapes.end();
	}

	private void createWorld(float gravityX, float gravityY) {
		world = new World(new Vector2(gravityX, gravityY), true);
		world.setContactListener(this);
	}

	/**
	 * Spawns quantity + 1 dots, because the loop bound is inclusive. With worldWidth 100, x comes
	 * from nextInt(90) + 5, which is 5..94, keeping the dot off the walls. Restitution 1 and zero
	 * friction make the dots keep their speed from bounce to bounce.
	 */
	private void spawnDots(int quantity) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		Shape shape = new CircleShape();
		shape.setRadius(DOT_RADIUS);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.restitution = 1;
		fixtureDef.shape = shape;
		fixtureDef.friction = 0;
		fixtureDef.density = 1.5f;
		for (int c = 0; c <= quantity; c++) {
			int mx = (int) (worldWidth - 10);
			int my = (int) worldHeight - 10;
			float x = MathUtils.random.nextInt(mx) + 5;
			float y = MathUtils.random.nextInt(my) + 5;

			bodyDef.position.set(x, y);

			Body body = world.createBody(bodyDef);

			body.createFixture(fixtureDef);
			body.setGravityScale(.0f);
			// Each axis speed is 30..59 units per second, and its sign is picked at random.
			float vx = MathUtils.random.nextInt(30) + 30;
			float vy = MathUtils.random.nextInt(30) + 30;
			if (MathUtils.randomBoolean()) {
				vx = -vx;
			}

			if (MathUtils.randomBoolean()) {
				vy = -vy;
			}
			body.setLinearVelocity(vx, vy);

			Actor a = new DotActor(dotsSheet);
			a.setBounds(body.getPosition().x - DOT_RADIUS, body
					.getPosition().y
					- DOT_RADIUS, 2 * DOT_RADIUS, 2 * DOT_RADIUS);
			stage.addActor(a);
			body.setUserData(a);
			dotBodies.add(body);
		}
		shape.dispose();
	}

	/**
	 * Stops the sound even when no balloon is active, so pause and cancel paths can call it
	 * freely. inflatingBody is cleared before the deferred work runs, so later contacts and
	 * inflateBalloon ignore this body. The live percentage becomes the committed one.
	 * ReplaceBalloon gets the final position and radius, and because this can run from
	 * beginContact inside world.step, the body swap is posted to run outside the step.
	 */
	final void releaseBalloon() {
		stopInflateSound();
		if (inflatingBody == null)
			return;

		Body b = inflatingBody;
		inflatingBody = null;
		float x = b.getPosition().x;
		float y = b.getPosition().y;
		float radius = b.getFixtureList().get(0).getShape()
				.getRadius();

		TextureImage actor = (TextureImage) b.getUserData();
		savedPercent = inflatePercent;
		Gdx.app.postRunnable(new ReplaceBalloon(this, b, x, y, radius, actor));
	}

	/**
	 * Time stops counting while paused, while the win dialog is up, or in test mode. Once
	 * secondsLeft drops below zero, every further second plays a sound and consumes a balloon, or
	 * a life once balloons run out, while the big counter stays at "0".
	 */
	private void updateCountdown(float delta) {
		if (!paused && !winShown && !testMode) {
			secondAccumulator += delta;
		}

		if (secondAccumulator > 1) {
			secondAccumulator -= 1;
			if (--secondsLeft < 0) {
				ohMySound.play();
				consumeBalloon();
			}
		}

		this.batch.begin();
		// draw big font
		if (!testMode) {
			if (secondsLeft <= 0) {
				largeFont.draw(batch, "0", 0, largeTextY,
						ScreenScale.screenWidth, Align.center, true);
			} else {
				largeFont.draw(batch, "" + secondsLeft, 0, largeTextY,
						ScreenScale.screenWidth, Align.center, true);
			}
		}
		this.batch.end();
	}

	/**
	 * The two lists are emptied before new walls and dots are made, and spawnDots adds marbleCount
	 * + 1 dots to dotBodies.
	 */
	void startLevel(int marbleCount) {

		balloonBodies.clear();
		dotBodies.clear();

		createWalls();

		spawnDots(marbleCount);
	}

	private void createWalls() {

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		// setAsBox takes half-extents, so a half-width of worldWidth with zero height gives a
		// segment spanning the whole edge. y = worldHeight is the top edge in these coordinates.
		bodyDef.position.set(worldWidth / 2, worldHeight);
		Body topBody = world.createBody(bodyDef);
		PolygonShape boundaryShape = new PolygonShape();
		boundaryShape.setAsBox(worldWidth, 0f);
		topBody.createFixture(boundaryShape, 0.0f);

		bodyDef.position.set(worldWidth / 2, 0f);
		Body bottomBody = world.createBody(bodyDef);
		bottomBody.createFixture(boundaryShape, 0.0f);
		// Left-side
		bodyDef.position.set(0f, worldHeight / 2);
		Body leftBody = world.createBody(bodyDef);
		boundaryShape.setAsBox(0f, worldHeight);
		leftBody.createFixture(boundaryShape, 0.0f);
		// Right side
		bodyDef.position.set(worldWidth, worldHeight / 2);
		Body rightBody = world.createBody(bodyDef);
		rightBody.createFixture(boundaryShape, 0.0f);

		boundaryShape.dispose();
	}

	/**
	 * The radius grows by 16 units per second, which is about 0.27 per frame at 60 fps. The centre
	 * is pushed inward so the circle stays inside the walls. driftX and driftY flip sign every
	 * call, so the body shifts by +0.1 and then -0.1 and does not drift overall. The balloon is
	 * released once its diameter is wider than the world.
	 */
	private void inflateBalloon(float delta) {
		if (inflatingBody != null) {
			Shape shape = inflatingBody.getFixtureList()
					.first().getShape();
			float radius = shape.getRadius();
			radius += delta * INFLATE_SPEED;
			float diameter = radius * 2;
			shape.setRadius(radius);
			Vector2 position = inflatingBody.getPosition();
			if (position.x < radius) {
				position.x = radius;
			} else if (position.x > worldWidth - radius) {
				position.x = worldWidth - radius;
			}
			if (position.y < radius) {
				position.y = radius;
			} else if (position.y > worldHeight - radius) {
				position.y = worldHeight - radius;
			}

			driftX = -driftX;
			driftY = -driftY;

			position.add(driftX, driftY);
			// The body is moved by setTransform rather than by forces, so the clamped position
			// takes effect at once and the actor bounds below match it.
			inflatingBody.setTransform(position, 0.0f);

			inflatingActor.setBounds(position.x - radius, position.y - radius,
					diameter, diameter);
			inflatingActor.setOrigin(radius, radius);

			if (diameter > worldWidth) {
				releaseBalloon();
			}
		}
	}

	/**
	 * The sum of all kept balloon areas is recomputed only when the balloon count changes, and it
	 * overwrites savedPercent. Any total of 99.9 or more is rounded to 100 and reports the level
	 * done.
	 */
	final boolean checkLevelComplete() {
		if (lastBalloonCount != balloonBodies.size) {
			totalArea = 0;
			for (Body balloon : balloonBodies) {
				float r = balloon.getFixtureList().first()
						.getShape().getRadius();
				totalArea += MathUtils.PI * r * r;
			}
			savedPercent = totalArea / maxArea;
			lastBalloonCount = balloonBodies.size;

			if (savedPercent >= 99.9f) {
				savedPercent = 100;
				return true;
			}
		}

		return false;
	}

	/**
	 * Stops the sound only when a balloon was growing, but always posts ClearBodies for the
	 * deferred cleanup.
	 */
	final void cancelInflate() {
		if (inflatingBody != null) {
			stopInflateSound();
		}
		inflatingBody = null;
		Gdx.app.postRunnable(new ClearBodies(this));
	}

	/**
	 * Sets up one hit flash, which render plays after the physics step, then pops the growing
	 * balloon later through PopBalloon. A life is lost, and dropping below zero ends the game with
	 * lives shown as 0. Progress falls back to the committed value, so the popped balloon's area
	 * is lost.
	 */
	private void onDotHit() {
		flashPending = 1;
		stopInflateSound();
		ohMySound.play();
		if (this.inflatingBody == null) {
			return;
		}
		Body b = inflatingBody;
		inflatingBody = null;
		TextureImage userData = (TextureImage) b.getUserData();

		Gdx.app.postRunnable(new PopBalloon(this, b, userData));
		lives--;
		if (lives < 0) {
			lives = 0;
			gameOver();
		}
		inflatePercent = savedPercent;
	}

	/**
	 * Balloons are spent first. At zero balloons each call costs a life instead, and at zero lives
	 * it ends the game.
	 */
	final void consumeBalloon() {
		if (balloonsLeft == 0) {
			consumeLife();
		} else {
			balloonsLeft--;
		}
	}

	private void consumeLife() {
		if (lives == 0) {
			gameOver();
		} else {
			lives--;
		}
	}

	private static final int MAX_SECONDS = 500;
	private static final int MAX_BALLOONS = 99;

	/**
	 * Time and balloon budgets grow with the level up to caps. Level 1 gets 25 + 5 = 30 seconds
	 * and 20 + 2 = 22 balloons; balloons hit 99 at level 40 (20 + 80 = 100) and seconds hit 500 at
	 * level 95. Lives and score are copied to savedLives and savedScore so restoreSavedState can
	 * replay the round from this point. ResetGame is posted to run outside any physics step.
	 */
	private void resetRound() {
		if (level == 1) {
			// primeiro level, resetar as vidas
			lives = 4;
		}
		winShown = false;
		paused = false;
		secondsLeft = 25 + level * SECONDS_PER_LEVEL;
		if (secondsLeft > MAX_SECONDS) {
			secondsLeft = MAX_SECONDS;
		}
		balloonsLeft = 20 + level * 2;
		if (balloonsLeft > MAX_BALLOONS) {
			balloonsLeft = MAX_BALLOONS;
		}
		savedLives = lives;
		savedScore = score;
		lastBalloonCount = 0;
		savedPercent = 0;
		inflatePercent = 0;

		// Test mode replaces both the life and balloon budgets with MAX_BALLOONS after the copies
		// above are taken.
		if (testMode) {
			// TEST mode
			lives = MAX_BALLOONS;
			balloonsLeft = MAX_BALLOONS;
		}
		Gdx.app.postRunnable(new ResetGame(this));
	}

	/**
	 * Items along the top row are placed from the right edge leftward: balloon count text, ball
	 * icon, a 5-unit gap, lives text, heart icon. Each x is reduced by the measured GlyphLayout
	 * width so the text ends flush against the next item.
	 */
	private void drawHud() {
		float capOffset = ((fontSize - capHeight) / 2);
		float textY = ScreenScale.screenHeight - 5 - capOffset;
		float iconY = ScreenScale.screenHeight - fontSize - 5;
		batch.begin();

		// score icon
		batch.draw(scoreIcon, 5, iconY, fontSize, fontSize);
		String s = String.format("%2d", score);
		font.draw(batch, s, fontSize, textY);
		// level indicator
		s = String.format("- %02d -", level);
		font.draw(batch, s, ScreenScale.screenWidth / 2, textY, 0, Align.center,
				false);

		float x = ScreenScale.screenWidth - 5;
		s = String.format("X%02d", balloonsLeft);
		BitmapFont f;
		// With five or fewer balloons left, the count turns red.
		if (balloonsLeft <= 5) {
			f = redFont;
			layout.setText(redFont, s);
		} else {
			f = font;
			layout.setText(font, s);
		}

		x -= layout.width;
		f.draw(batch, layout, x, textY);
		x -= fontSize;
		batch.draw(ballIcon, x, iconY, fontSize, fontSize);

		s = String.format("X%02d", lives);
		layout.setText(font, s);
		x -= 5;
		x -= layout.width;
		font.draw(batch, layout, x, textY);
		x -= fontSize;
		batch.draw(heartIcon, x, iconY, fontSize, fontSize);

		// draw inflate percent
		BitmapFont percentFont;
		float percTextY = capHeight + ((fontSize - capHeight) / 2);
		// The live percentage shows in red while a balloon grows; otherwise the committed
		// percentage shows in white.
		if (inflatingBody != null) {
			s = String.format("%1.1f%%", inflatePercent);
			percentFont = redFont;
		} else {
			s = String.format("%1.1f%%", savedPercent);
			percentFont = font;
		}

		percentFont.draw(batch, s, ScreenScale.screenWidth / 2, percTextY, 0,
				Align.center, false);

		if (testMode) {
			// show FPS
			redFont.draw(
					batch,
					"FPS:" + Gdx.graphics.getFramesPerSecond(),
					0,
					textY - fontSize,
					0,
					Align.left,
					false);
		}
		batch.end();
	}

	/**
	 * The live bar is drawn first and the committed bar over it, so only the part between the two
	 * percentages shows in the frame colour. Bar width is percent / 100 of the screen width: 50%
	 * on a 480-pixel screen is 240 pixels.
	 */
	private void drawProgressBar() {
		float rowHeight = fontSize;
		// draw the filled rectangle(s)
		shapes.begin(ShapeType.Filled);
		// show the inflating balloon
		if (inflatingBody != null) {
			shapes.setColor(frameColor);
			float boxSize = (inflatePercent / 100) * ScreenScale.screenWidth;
			shapes.box(0, 1f, 0, boxSize, rowHeight, 0);
		}
		shapes.setColor(fillColor);
		float boxSize = (savedPercent / 100) * ScreenScale.screenWidth;
		shapes.box(0, 1f, 0, boxSize, rowHeight, 0);

		shapes.end();
		// draw the frame rectangle
		shapes.begin(ShapeType.Line);
		shapes.setColor(frameColor);
		shapes.box(1, 1f, 0, ScreenScale.screenWidth - 1, rowHeight, 0);

		shapes.end();
	}

	/**
	 * The growing balloon is cancelled first so its sound stops, then the final level and score go
	 * to the game and the high-score record before the menu opens.
	 */
	private void gameOver() {
		cancelInflate();
		gameOverSound.play();
		game.setLevel(level);
		game.setScore(score);
		saveHighScore();
		game.showMenu(true);
	}

	private void loadSounds() {
		inflateSound = assets.get("sounds/balloon_inflate.wav");
		levelUpSound = assets.get("sounds/level_up.wav");
		ohMySound = assets.get("sounds/oh_my.wav");
		gameOverSound = assets.get("sounds/game_over.wav");
	}

	private void loadTextures() {
		this.scoreIcon = assets.get("score_icon.png");
		this.heartIcon = assets.get("heart_icon.png");
		this.ballIcon = assets.get("ball_icon.png");

		dotsSheet = assets.get("balls/dots_sheet.png");

		ballTextures = new Array<Texture>();
		this.ballTextureA = assets.get("balls/a.png");
		this.ballTextureB = assets.get("balls/b.png");
		this.ballTextureC = assets.get("balls/c.png");
		this.ballTextureD = assets.get("balls/d.png");
		this.ballTextureE = assets.get("balls/e.png");
		this.ballTextureF = assets.get("balls/f.png");
		this.ballTextureG = assets.get("balls/g.png");
		this.ballTextureH = assets.get("balls/h.png");
		this.ballTextureI = assets.get("balls/i.png");
		this.ballTextureJ = assets.get("balls/j.png");
		ballTextures.addAll(
				ballTextureA, ballTextureB, ballTextureC, ballTextureD,
				ballTextureE, ballTextureF, ballTextureG, ballTextureH,
				ballTextureI, ballTextureJ);
		dialogBackground = assets.get("dialog_bg.png");
		winIcon = assets.get("win_icon.png");

		refreshNormal = assets.get("refresh_normal.png");
		refreshPressed = assets.get("refresh_pressed.png");
		backNormal = assets.get("back_normal.png");
		backPressed = assets.get("back_pressed.png");
		playNormal = assets.get("play_normal.png");
		playPressed = assets.get("play_pressed.png");

		pausedIcon = assets.get("paused_icon.png");
	}

	/**
	 * The keys match savePreferences. Lives and score default to 0 when missing, and resetRound
	 * later sets lives to 4 only on level 1.
	 */
	private void loadPreferences() {
		Preferences prefs = Gdx.app.getPreferences("game_screen");
		this.level = prefs.getInteger("level", 1);
		this.lives = prefs.getInteger("life");
		this.score = prefs.getInteger("score");
	}

	/**
	 * completeLevel moves to the next level and saves it before the game is told.
	 */
	final void advanceLevel() {
		this.completeLevel();
		this.game.onLevelComplete(this);
	}

	/**
	 * Any earlier instance is stopped first, so loopSoundId always names the only playing inflate
	 * sound.
	 */
	private void playInflateSound() {
		stopInflateSound();
		loopSoundId = inflateSound.play();
	}

	/**
	 * Draws again whenever the result equals the last one, so the same texture never shows twice
	 * in a row. This needs at least two textures, which the ten loaded in loadTextures provide.
	 * With ten textures each draw repeats with chance 1/10.
	 */
	private int randomTextureIndex() {
		int result = MathUtils.random.nextInt(ballTextures.size);
		if (result == lastTextureIndex)
			return randomTextureIndex();
		lastTextureIndex = result;
		return result;
	}

	private Texture nextBallTexture() {
		return ballTextures.get(randomTextureIndex());
	}

	/**
	 * Goes back to the lives and score taken at the start of the round, then rebuilds the same
	 * level.
	 */
	final void restoreSavedState() {
		lives = savedLives;
		score = savedScore;
		resetRound();
	}

	/**
	 * Test mode never writes, so its inflated lives and balloons never reach stored progress.
	 */
	private void savePreferences() {
		if (testMode) {
			return;
		}
		Preferences prefs = Gdx.app.getPreferences("game_screen");
		prefs.putInteger("level", level);
		prefs.putInteger("life", lives);
		prefs.putInteger("score", score);
		prefs.flush();
	}

	final void saveHighScore() {
		if (testMode) {
			return;
		}
		LevelScore record = DataStore.load();
		// The stored record is overwritten only when the score is higher, with the level that
		// score reached.
		if (score > record.score) {
			record.level = level;
			record.score = score;
			DataStore.save(record);
		}
	}

	/**
	 * releaseBalloon runs before the paused check, so a growing balloon is committed even if the
	 * dialog is already up. The dialog is built once on first use and then reused; its sizes are
	 * in world units because the stage uses the world-sized FitViewport.
	 */
	final void showPauseDialog() {

		releaseBalloon();

		if (paused)
			return;

		paused = true;

		if (pauseDialog == null) {
			WindowStyle wStyle = new WindowStyle(this.font, Color.BLACK,
					new NinePatchDrawable(new NinePatch(dialogBackground, 4, 4,
							4, 4)));

			ImageButton backButton = new ImageButton(
					new TextureRegionDrawable(
							new TextureRegion(backNormal)),
					new TextureRegionDrawable(
							new TextureRegion(backPressed)));
			backButton.getImageCell().expand().fill();

			ImageButton refreshButton = new ImageButton(
					new TextureRegionDrawable(
							new TextureRegion(refreshNormal)),
					new TextureRegionDrawable(
							new TextureRegion(refreshPressed)));

			refreshButton.getImageCell().expand().fill();

			ImageButton playButton = new ImageButton(
					new TextureRegionDrawable(
							new TextureRegion(playNormal)),
					new TextureRegionDrawable(
							new TextureRegion(playPressed)));

			playButton.getImageCell().expand().fill();
			backButton.addListener(new RestartClickListener(this));
			refreshButton.addListener(new MenuButtonListener(this));
			playButton.addListener(new FlagResetClickListener(this));

			pauseDialog = new MessageDialog(this, "", wStyle);

			Image icon = new Image(pausedIcon);

			pauseDialog.getContentTable().add(icon).size(50, 25).padTop(5);

			Table buttonTable = pauseDialog.getButtonTable();

			buttonTable.add(backButton).size(15, 15).padBottom(5);
			buttonTable.add(refreshButton).size(15, 15).padBottom(5);
			buttonTable.add(playButton).size(15, 15).padBottom(5);
			pauseDialog.setMovable(false);
			pauseDialog.addListener(new BackKeyListener2(this));
		}
		this.game.playClickSound();
		pauseDialog.show(this.stage);
	}

	/**
	 * Built once and reused like the pause dialog. Setting winShown stops the countdown in
	 * updateCountdown until resetRound clears it.
	 */
	final void showWinDialog() {

		if (winDialog == null) {
			WindowStyle wStyle = new WindowStyle(this.font, Color.BLACK,
					new NinePatchDrawable(new NinePatch(dialogBackground, 4, 4,
							4, 4)));

			ImageButton refreshButton = new ImageButton(
					new TextureRegionDrawable(
							new TextureRegion(refreshNormal)),
					new TextureRegionDrawable(
							new TextureRegion(refreshPressed)));

			refreshButton.getImageCell().expand().fill();

			ImageButton playButton = new ImageButton(
					new TextureRegionDrawable(
							new TextureRegion(playNormal)),
					new TextureRegionDrawable(
							new TextureRegion(playPressed)));

			playButton.getImageCell().expand().fill();

			refreshButton.addListener(new ContinueClickListener(this));
			playButton.addListener(new RetryClickListener(this));

			winDialog = new MessageDialog(this, "", wStyle);

			Image icon = new Image(winIcon);

			winDialog.getContentTable().add(icon).size(50, 25).padTop(5);

			Table buttonTable = winDialog.getButtonTable();

			buttonTable.add(refreshButton).size(15, 15).padBottom(5);
			buttonTable.add(playButton).size(15, 15).padBottom(5);
			winDialog.setMovable(false);
			winDialog.addListener(new BackKeyListener(this));
		}
		this.winShown = true;
		levelUpSound.play();
		winDialog.show(this.stage);
	}

	/**
	 * -1 marks that no inflate sound is tracked, so repeated calls stop nothing twice.
	 */
	private void stopInflateSound() {
		if (this.loopSoundId != -1) {
			this.inflateSound.stop(this.loopSoundId);
			this.loopSoundId = -1;
		}
	}

	/**
	 * Actors are resized from the current fixture radius and rotated from the body angle, which
	 * Box2D gives in radians and scene2d wants in degrees.
	 */
	private void syncBalloons() {
		for (Body b : balloonBodies) {
			Object u = b.getUserData();
			if (u instanceof TextureImage) {
				TextureImage a = (TextureImage) u;
				Vector2 center = b.getPosition();
				Fixture f = b.getFixtureList().first();
				float r = f.getShape().getRadius();
				a.setBounds(center.x - r, center.y - r, 2 * r, 2 * r);
				a.setOrigin(r, r);
				a.setRotation(b.getAngle() * MathUtils.radiansToDegrees);
			}
		}
	}

	/**
	 * Balloons left over become bonus score. Lives rise by 2 up to 99. Progress is saved before
	 * resetRound, so the stored level is the new one, and since level is then above 1 the life
	 * total carries over.
	 */
	public void completeLevel() {
		this.score += this.balloonsLeft;
		level++;
		lives += 2;
		if (lives > 99)
			lives = 99;

		savePreferences();
		this.resetRound();
	}

	public void setResume(boolean b) {
		this.resumeRequested = b;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	/**
	 * Only contacts that involve the growing balloon matter. Walls carry no user data, so touching
	 * a wall matches neither branch and the balloon keeps growing. Touching a kept balloon commits
	 * it; touching a dot pops it, except in test mode where it is committed instead.
	 */
	@Override
	public void beginContact(Contact contact) {
		if (this.inflatingBody == null) {
			return;
		}
		// process balloon body hit dot
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		Body other = null;
		if (this.inflatingBody == bodyA) {
			other = bodyB;
		} else if (this.inflatingBody == bodyB) {
			other = bodyA;
		}
		if (other != null) {
			Object otherActor = other.getUserData();
			if (otherActor instanceof TextureImage) {
				releaseBalloon();
			} else if (otherActor instanceof DotActor) {
				if (testMode) {
					releaseBalloon();
				} else {
					onDotHit();
				}
			}
		}

	}

	@Override
	public void dispose() {
		// Textures and sounds come from the AssetManager and are not released here.
		Disposer.disposeAll(this.world, this.stage, font, this.redFont, batch,
				shapes, largeFont);
	}

	@Override
	public void endContact(Contact contact) {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		// When the game has set its paused flag, this call clears the flag instead of opening the
		// pause dialog.
		if (game.paused) {
			game.paused = false;
		} else {
			showPauseDialog();
		}

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	/**
	 * Actors are synced to body positions before stage.draw so drawing matches the last physics
	 * state. The world is stepped last, so contact callbacks never run while actors are being
	 * updated or drawn.
	 */
	@Override
	public void render(float delta) {
		drawBackground(delta);
		if (!paused) {
			syncDots();
			syncBalloons();
			inflateBalloon(delta);
		}
		updateCountdown(delta);
		stage.act();
		updatePercent();
		drawProgressBar();
		stage.draw();
		drawHud();
		// physic update always comes last.
		if (!paused) {
			stepAccumulator += delta;
			// Fixed 1/60 s steps. While more than two steps of time are pending, one step's worth
			// is dropped unsimulated, so a slow frame runs at most about two steps. For example,
			// 0.04 s pending drops to about 0.023, runs one step, and leaves about 0.007 for the
			// next frame.
			while (stepAccumulator >= stepSize) {
				if (stepAccumulator > (stepSize * 2)) {
					// discard serial call
					stepAccumulator -= stepSize;
					continue;
				}
				stepAccumulator -= stepSize;
				world.step(stepSize, 8, 2);
			}
		}
		// Set by onDotHit during the step above, so the flash plays in the same frame as the hit.
		if (flashPending > 0) {
			flashPending--;
			Effects.playHitEffect();
		}
	}

	@Override
	public void resize(int width, int height) {
		// The camera is recentered so the fitted world stays in the middle of the window.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(inputMux);
		// resumeRequested, set through setResume, chooses between stored progress and a fresh
		// game.
		this.startGame(resumeRequested);
	}

	/**
	 * A fresh game starts at level 1 with score 0; resetRound then gives it 4 lives.
	 */
	private void startGame(boolean resume) {
		if (resume) {
			loadPreferences();
		} else {
			// start a new game
			this.score = 0;
			this.level = 1;
		}
		resetRound();
	}
}
