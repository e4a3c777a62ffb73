/*
 * Each test builds a new CrashBalloonsGame on mocks placed in the Gdx statics, with preferences
 * kept per name in a temporary folder. It captures whichever input processor the game installs so
 * tests can feed it touches and keys. Tests move time on with frame, which runs queued work and
 * then renders using the adjustable delta. They find actors by walking the stage tree and read or
 * write private int fields by reflection.
 */
package com.alrofen.crashballoons;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.Answers;

/**
 * Runs the real game on the test thread: files, sounds and preferences from the headless backend,
 * GL, graphics and input mocked, and posted runnables run before each frame as the desktop does.
 */
abstract class GameTestBase {
	/**
	 * JUnit gives each test a new empty folder, so no preferences carry over between tests.
	 */
	@TempDir
	Path prefsDir;
	CrashBalloonsGame game;
	Application app;
	PlatformCallbacks platform;
	InputProcessor processor;
	/**
	 * Seconds per frame as reported by getDeltaTime. A test may change it, and the mock reads it
	 * on every call.
	 */
	float delta = 1 / 60f;
	private final List<Runnable> posted = new ArrayList<Runnable>();
	/**
	 * One Preferences object per name, so the game and the test see the same values.
	 */
	private final Map<String, Preferences> preferences = new HashMap<String, Preferences>();

	@BeforeAll
	static void loadNatives() {
		// Box2D and other libGDX natives must be loaded before any world is created.
		GdxNativesLoader.load();
	}

	@BeforeEach
	void createGame() {
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		// A stub GL in which creating a shader or program returns handle 1 and the compile and
		// link status queries write 1. Shader setup therefore succeeds without a GPU, and every
		// other call returns a default value.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(invocation -> {
			String name = invocation.getMethod().getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) {
				return 1;
			}
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int what = invocation.getArgument(1);
				if (what == GL20.GL_COMPILE_STATUS || what == GL20.GL_LINK_STATUS) {
					invocation.<IntBuffer>getArgument(2).put(0, 1);
				}
			}
			return Answers.RETURNS_DEFAULTS.answer(invocation);
		}));
		Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
		// Matches the 480 by 800 desktop window, so ScreenScale gives the same sizes.
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(800);
		when(graphics.getBackBufferWidth()).thenReturn(480);
		when(graphics.getBackBufferHeight()).thenReturn(800);
		when(graphics.getDeltaTime()).thenAnswer(invocation -> delta);
		Gdx.graphics = graphics;
		Input input = mock(Input.class, withSettings().stubOnly());
		// Stores each processor the game sets, so a later screen's processor replaces the earlier
		// one.
		doAnswer(invocation -> processor = invocation.getArgument(0)).when(input).setInputProcessor(any());
		Gdx.input = input;
		app = mock(Application.class);
		when(app.getType()).thenReturn(Application.ApplicationType.HeadlessDesktop);
		when(app.getPreferences(anyString())).thenAnswer(invocation -> prefs(invocation.getArgument(0)));
		// postRunnable only queues the runnable, and frame runs the queue.
		doAnswer(invocation -> posted.add(invocation.getArgument(0))).when(app).postRunnable(any());
		Gdx.app = app;

		game = new CrashBalloonsGame();
		platform = mock(PlatformCallbacks.class);
		game.setPlatform(platform);
		game.create();
	}

	@AfterEach
	void disposeAssets() {
		// Releases the assets the game loaded during the test.
		game.assets.dispose();
	}

	Preferences prefs(String name) {
		// Each name maps to a file of that name in the temporary folder.
		return preferences.computeIfAbsent(name,
				n -> new HeadlessPreferences(Gdx.files.absolute(prefsDir.resolve(n).toString())));
	}

	/** One frame: the runnables posted so far, then render. */
	void frame() {
		// The queue is copied and cleared first. Runnables posted while these run wait for the
		// next frame, and the list is not changed while it is being walked.
		List<Runnable> run = new ArrayList<Runnable>(posted);
		posted.clear();
		for (Runnable runnable : run) {
			runnable.run();
		}
		game.render();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	MenuScreen loadMenu() {
		// The cap of 10000 frames stops a stuck load from looping forever. The cast below then
		// fails instead.
		for (int i = 0; i < 10000 && !(game.getScreen() instanceof MenuScreen); i++) {
			frame();
		}
		// One more frame lays the menu out.
		frame();
		return (MenuScreen) game.getScreen();
	}

	GameScreen newGame() {
		loadMenu();
		// Starts afresh with test mode off, and one frame follows so the screen has rendered once.
		game.showGame(false, false);
		frame();
		return gameScreen();
	}

	Actor menuButton(int index) {
		// Indexes follow the order of ImageButtons in a depth-first walk of the stage.
		return find(stage().getRoot(), ImageButton.class).get(index);
	}

	GameScreen gameScreen() {
		return (GameScreen) game.getScreen();
	}

	Stage stage() {
		// Assumes the game's processor is an InputMultiplexer with the stage first.
		return (Stage) ((InputMultiplexer) processor).getProcessors().first();
	}

	/**
	 * Walks depth-first with each parent before its children, keeping child order, so a group that
	 * matches comes ahead of its own matches.
	 */
	static <T extends Actor> Array<T> find(Group group, Class<T> type) {
		Array<T> found = new Array<T>();
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				found.add(type.cast(actor));
			}
			if (actor instanceof Group) {
				found.addAll(find((Group) actor, type));
			}
		}
		return found;
	}

	Dialog dialog() {
		Array<Dialog> dialogs = find(stage().getRoot(), Dialog.class);
		// Null when no dialog is on the stage, which tests use to see that one has closed.
		return dialogs.isEmpty() ? null : dialogs.first();
	}

	Actor dialogButton(int index) {
		// Indexes follow the order in which buttons were added to the dialog's button table.
		return dialog().getButtonTable().getChildren().get(index);
	}

	/** Taps the actor at a point given as a fraction of its size, through the screen's input. */
	void tap(Actor actor, float fx, float fy) {
		// The point goes from actor to stage to screen coordinates, where y grows downward, before
		// reaching the processor.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy));
		actor.getStage().stageToScreenCoordinates(point);
		// Down then up at the same spot on pointer 0 makes a click.
		processor.touchDown((int) point.x, (int) point.y, 0, 0);
		processor.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	void tap(Actor actor) {
		tap(actor, 0.5f, 0.5f);
	}

	/** Presses the game field at a point in world units. */
	void press(float x, float y) {
		Vector2 point = gameScreen().stage.stageToScreenCoordinates(new Vector2(x, y));
		// Only touchDown is sent, so the press stays held until release.
		processor.touchDown((int) point.x, (int) point.y, 0, 0);
	}

	void release() {
		// Ends the press on pointer 0 made by press.
		processor.touchUp(0, 0, 0, 0);
	}

	Array<Body> dots() {
		Array<Body> bodies = new Array<Body>();
		gameScreen().world.getBodies(bodies);
		Array<Body> dots = new Array<Body>();
		for (Body body : bodies) {
			// Dots are the bodies whose user data is a DotActor, and every other body is skipped.
			if (body.getUserData() instanceof DotActor) {
				dots.add(body);
			}
		}
		return dots;
	}

	static int get(Object object, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so the field must be declared
			// there, not inherited.
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(object);
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field fails the test.
			throw new AssertionError(e);
		}
	}

	static void set(Object object, String name, int value) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void saveGame(int level, int life, int score) {
		// Writes the save under the level, life and score keys of game_screen and flushes it to
		// its file.
		prefs("game_screen").putInteger("level", level).putInteger("life", life).putInteger("score", score).flush();
	}
}
