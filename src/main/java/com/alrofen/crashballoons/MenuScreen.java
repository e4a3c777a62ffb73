/*
 * Runs the main menu: an animated gradient with one color per corner fills the screen each frame
 * beneath a stage holding the title, play, refresh and help buttons, a bouncing balloon and a
 * spinning circle at the bottom-right corner. Textures come from the shared asset manager, so the
 * screen can only be built after loading completes. showImageDialog and showTextDialog build
 * dialogs on the same stage. show installs the input multiplexer and, when a game over is pending,
 * opens a dialog with the current and best score.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.Random;

public class MenuScreen implements Screen {
	float spinSpeed = 45;
	boolean testMode = false;
	private boolean gameOverPending = false;
	private float rotation;
	/**
	 * Degrees per second added to rotation in drawBackground; negative, so the value decreases
	 * over time.
	 */
	private float rotationSpeed = -10;
	private Texture titleTexture;
	private Texture playNormalTexture;
	private Texture playPressedTexture;
	private Texture refreshNormalTexture;
	private Texture refreshPressedTexture;
	private Texture helpNormalTexture;
	private Texture helpPressedTexture;
	private Texture homeDotTexture;
	private Texture buttonNormalTexture;
	private Texture buttonPressedTexture;
	Texture howToTexture;

	private Texture dialogBgTexture;

	/**
	 * Percent; divided by 100 each frame into every wave color's saturation, so 100 gives full
	 * saturation.
	 */
	private float saturationPercent = 100;
	private Texture circleTexture;
	CrashBalloonsGame game;

	private AssetManager assets;
	private Stage stage;
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;
	private float radius;
	private float diameter;
	private float offsetX;
	private float offsetY;
	/**
	 * Corner colors of the background gradient; their hues advance together each frame.
	 */
	private HslColor colorWaveA;
	private HslColor colorWaveB;
	private HslColor colorWaveC;
	private HslColor colorWaveD;
	private Image titleImage;
	private ImageButton playButton;
	private ImageButton refreshButton;
	private ImageButton helpButton;
	private BitmapFont font;
	private InputMultiplexer inputMultiplexer;

	public MenuScreen(CrashBalloonsGame game) {
		this.game = game;
		assets = game.assets;
		// Uses the game's shared camera, so the stage's viewport updates that camera on resize.
		stage = new Stage(new ScreenViewport(game.camera));
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();

		float w = ScreenScale.screenWidth;
		float h = ScreenScale.screenHeight;
		// Radius is the screen diagonal: 480x800 gives sqrt(230400 + 640000) ≈ 933, diameter ≈
		// 1866, offsetX ≈ (480 - 1866) / 2 ≈ -693 and offsetY ≈ -933.
		radius = (float) Math.sqrt(w * w + h * h);
		diameter = radius * 2;
		offsetX = (ScreenScale.screenWidth - diameter) / 2;
		offsetY = -radius;
		// Colors use the RGBA8888 int form and are wrapped in HslColor so hue and saturation can
		// change per frame.
		colorWaveA = new HslColor(new Color(0x7ff000ff));
		colorWaveB = new HslColor(new Color(0x7fff00ff));
		colorWaveC = new HslColor(new Color(0x00ffffff));
		colorWaveD = new HslColor(new Color(0x7f00ffff));
		// Saturation is set here for the first frame only; drawBackground overwrites it every frame
		// with saturationPercent / 100.
		colorWaveA.saturation = 0.5f;
		colorWaveB.saturation = 0.5f;
		colorWaveC.saturation = 0.5f;
		colorWaveD.saturation = 0.5f;

		// Textures must be fetched before any actor below uses them.
		loadTextures();
		Image spinImage = new SpinningImage(this, circleTexture);
		spinImage.addListener(new GodModeListener(this, game));
		spinImage.setSize(ScreenScale.screenWidth / 2,
				ScreenScale.screenWidth / 2);
		// Puts the image's center on the bottom-right screen corner, so only a quarter shows; with
		// the origin at its center, any rotation turns it about that corner.
		spinImage.setPosition(
				ScreenScale.screenWidth - spinImage.getWidth() / 2, -spinImage
						.getHeight() / 2);
		spinImage.setOrigin(spinImage.getWidth() / 2, spinImage.getHeight() / 2);

		// Each axis speed is 100 to 199, positive at first; the clock seed makes each launch
		// differ.
		Random r = new Random(System.currentTimeMillis());
		float size = ScreenScale.screenWidth / 20;
		Image homeDot = new BouncingBalloon(homeDotTexture, size, size, r
				.nextInt(100) + 100, r.nextInt(100) + 100);
		titleImage = new Image(titleTexture);

		Drawable normal = new TextureRegionDrawable(new TextureRegion(
				playNormalTexture));
		Drawable pressed = new TextureRegionDrawable(new TextureRegion(
				playPressedTexture));
		playButton = new ImageButton(normal, pressed);

		Drawable refreshNormal = new TextureRegionDrawable(new TextureRegion(
				refreshNormalTexture));
		Drawable refreshPressed = new TextureRegionDrawable(new TextureRegion(
				refreshPressedTexture));
		refreshButton = new ImageButton(refreshNormal, refreshPressed);
		Drawable helpNormal = new TextureRegionDrawable(new TextureRegion(
				helpNormalTexture));
		Drawable helpPressed = new TextureRegionDrawable(new TextureRegion(
				helpPressedTexture));
		helpButton = new ImageButton(helpNormal, helpPressed);
		// Lets each button's image stretch to the cell size set in the table below.
		playButton.getImageCell().expand().fill();
		refreshButton.getImageCell().expand().fill();
		helpButton.getImageCell().expand().fill();

		// The cast applies before the division: a 480x800 screen gives 480 / 20 = 24, and 510 wide
		// gives 25 after truncation.
		int fontSize = (int) Math.min(h, w) / 20;
		font = FontFactory
				.createFontWithText(fontSize, 0, Color.WHITE,
						"："
								+ "？吹閉闭出的帝分否關关好何佳結结开開模启啟气氣球如上式是束数數退玩戏戲享游遊最");

		playButton.addListener(new NormalStartListener(this));
		refreshButton.addListener(new HardStartListener(this));
		helpButton.addListener(new HowToPlayListener(this, game));

		Table table = new Table();
		table.setFillParent(true);
		table.center();
		// Scaling.fit keeps aspect ratio: a 200x100 texture fitted into 400x300 scales by min(2,
		// 3) = 2 to 400x200.
		Vector2 titleSize = Scaling.fit.apply(titleTexture.getWidth(),
				titleTexture.getHeight(), ScreenScale.scaledWidth(80),
				ScreenScale.scaledHeight(80));
		table.add(titleImage).colspan(2).size(titleSize.x, titleSize.y).padTop(
				ScreenScale.scaledHeight(14)).padBottom(
				ScreenScale.scaledHeight(10));
		table.row();

		// Play and refresh share one row and help spans both columns below; all three use the play
		// texture's fitted size.
		Vector2 buttonSize = Scaling.fit.apply(playNormalTexture.getWidth(),
				playNormalTexture.getHeight(), ScreenScale.scaledWidth(20),
				ScreenScale.scaledHeight(20));
		table.add(playButton).size(buttonSize.x, buttonSize.y);
		table.add(refreshButton).size(buttonSize.x, buttonSize.y);
		table.row();
		table.add(helpButton).size(buttonSize.x, buttonSize.y).colspan(2);

		// Actors added later draw on top and are hit first, so the spinning image sits above the
		// balloon and the table.
		stage.addActor(table);
		stage.addActor(homeDot);
		stage.addActor(spinImage);
		// Starts the balloon one pixel in from the bottom-left corner; it stays there for its
		// first second.
		homeDot.setPosition(1, 1);

		ExitDialogKeyListener listener = new ExitDialogKeyListener(this, game);
		// The stage sees input first; the exit key listener only gets events the stage did not
		// handle.
		inputMultiplexer = new InputMultiplexer(stage, listener);
	}

	/**
	 * Builds a text button with the shared font, using the pressed texture for both the down and
	 * checked states.
	 */
	Button createButton(String text) {
		TextButtonStyle style = new TextButtonStyle(new TextureRegionDrawable(
				new TextureRegion(buttonNormalTexture)),
				new TextureRegionDrawable(
						new TextureRegion(buttonPressedTexture)),
				new TextureRegionDrawable(
						new TextureRegion(buttonPressedTexture)), font);
		return new TextButton(text, style);
	}

	private void loadTextures() {
		// assets.get throws if a file is not loaded, so this needs the loading screen to have
		// finished.
		this.circleTexture = assets.get("circulo.png");
		this.titleTexture = assets.get(game.bundle.get("title_img"));
		this.playNormalTexture = assets.get("play_normal.png");
		this.playPressedTexture = assets.get("play_pressed.png");
		this.refreshNormalTexture = assets.get("refresh_normal.png");
		this.refreshPressedTexture = assets.get("refresh_pressed.png");
		this.helpNormalTexture = assets.get("help_normal.png");
		this.helpPressedTexture = assets.get("help_pressed.png");
		this.homeDotTexture = assets.get("home_dot.png");
		this.dialogBgTexture = assets.get("dialog_bg.png");
		this.buttonNormalTexture = assets.get("button_normal.png");
		this.buttonPressedTexture = assets.get("button_pressed.png");
		// Created directly, not from the asset manager, so this screen owns it and disposes it;
		// the other textures belong to the asset manager.
		this.howToTexture = new Texture(game.bundle.get("how_to_img"));
	}

	private void drawBackground(float delta) {
		// Hue grows 0.1 per second, a full cycle every 10 s; subtracting 1 keeps it in range, so
		// 0.98 plus 0.05 becomes 0.03.
		colorWaveA.hue += delta * 0.1f;
		colorWaveB.hue += delta * 0.1f;
		colorWaveC.hue += delta * 0.1f;
		colorWaveD.hue += delta * 0.1f;
		if (colorWaveA.hue > 1) {
			colorWaveA.hue -= 1;
		}
		if (colorWaveB.hue > 1) {
			colorWaveB.hue -= 1;
		}
		if (colorWaveC.hue > 1) {
			colorWaveC.hue -= 1;
		}
		if (colorWaveD.hue > 1) {
			colorWaveD.hue -= 1;
		}
		colorWaveA.saturation = colorWaveB.saturation = colorWaveC.saturation = colorWaveD.saturation = saturationPercent / 100;
		rotation += rotationSpeed * delta;
		if (rotation >= 360) {
			rotation = 0;
		}
		shapeRenderer.begin(ShapeType.Filled);
		// Draws a screen-sized rectangle with a separate color at each corner, blended across the
		// fill; the rotation argument is 0, so rotation has no effect on it.
		shapeRenderer
				.rect(
						0,
						0,
						0,
						0,
						ScreenScale.screenWidth,
						ScreenScale.screenHeight,
						1,
						1,
						0,
						colorWaveA.toColor(),
						colorWaveB.toColor(),
						colorWaveC.toColor(),
						colorWaveD.toColor());
		shapeRenderer.end();
	}

	/**
	 * Builds a non-wrapping dialog with a centered title above the image fitted into
	 * scaledWidth(90) by scaledHeight(80), an OK button and an optional cancel button, then shows
	 * it on the stage.
	 */
	final void showImageDialog(String title, Image image, Button okButton,
			Button cancelButton, final ButtonCallback callback) {

		Vector2 imageSize = Scaling.fit.apply(image.getPrefWidth(), image
				.getPrefHeight(), ScreenScale.scaledWidth(90), ScreenScale
				.scaledHeight(80));
		WindowStyle windowStyle = new WindowStyle(font, Color.WHITE,
				new NinePatchDrawable(
						new NinePatch(dialogBgTexture, 4, 4, 4, 4)));
		ScaledDialog dialog = new ScaledDialog(this, "", windowStyle, false);
		dialog.setMovable(false);

		Table contentTable = dialog.getContentTable();
		contentTable.top();
		LabelStyle labelStyle = new LabelStyle(font, Color.WHITE);
		Label titleLabel = new Label(title, labelStyle);
		titleLabel.setAlignment(Align.center);
		contentTable.add(titleLabel).expandX().fillX().pad(10, 0, 5, 0);
		contentTable.row();
		contentTable.add(image).size(imageSize.x, imageSize.y).padBottom(
				ScreenScale.scaledHeight(1));

		Table buttonTable = dialog.getButtonTable();
		float buttonWidth = ScreenScale.scaledWidth(40);
		float buttonHeight = ScreenScale.scaledHeight(30);
		Vector2 size = Scaling.fit.apply(buttonNormalTexture.getWidth(),
				buttonNormalTexture.getHeight(), buttonWidth, buttonHeight);

		Cell cell;
		// Without a given OK button a default one is built that only closes the dialog; the
		// callback is not attached to it.
		if (okButton == null) {
			Button defaultButton = createButton(game.bundle.get("ok"));
			defaultButton.addListener(new DialogDismissListener(this, dialog));
			cell = buttonTable.add(defaultButton);
		} else {
			okButton
					.addListener(new DialogChoiceClickListener(this, dialog,
							callback, okButton));
			// Detaches the caller's button from any current parent before placing it in this
			// dialog.
			okButton.remove();
			cell = buttonTable.add(okButton);
		}
		// Both buttons take the button texture fitted into scaledWidth(40) by scaledHeight(30).
		cell.size(size.x, size.y).padBottom(10);

		if (cancelButton != null) {
			cancelButton.addListener(new DialogChoiceClickListener(this,
					dialog, callback, cancelButton));
			cancelButton.remove();
			buttonTable.add(cancelButton).size(size.x, size.y)
					.padBottom(10);
		}

		dialog.setMovable(false);
		// The back-key listener gets okButton, which is null when the default button was built.
		dialog
				.addListener(new DialogChoiceBackKeyListener(this, dialog, callback,
						okButton));
		dialog.show(stage);
	}

	/**
	 * Same layout as showImageDialog, but the body is a wrapping label inside a scroll pane and
	 * wrap is passed on to ScaledDialog.
	 */
	final void showTextDialog(String title, String text, Button okButton,
			Button cancelButton, final ButtonCallback callback, boolean wrap) {
		WindowStyle windowStyle = new WindowStyle(font, Color.WHITE,
				new NinePatchDrawable(
						new NinePatch(dialogBgTexture, 4, 4, 4, 4)));

		ScaledDialog dialog = new ScaledDialog(this, "", windowStyle, wrap);
		dialog.setMovable(false);

		Table contentTable = dialog.getContentTable();
		contentTable.top();
		LabelStyle labelStyle = new LabelStyle(font, Color.WHITE);
		Label titleLabel = new Label(title, labelStyle);
		titleLabel.setAlignment(Align.center);
		contentTable.add(titleLabel).expandX().fillX().pad(10, 0, 5, 0);
		contentTable.row();
		Label label = new Label(text, labelStyle);
		label.setWrap(true);
		// An empty style gives the scroll pane no background or scroll bar drawables.
		ScrollPaneStyle style = new ScrollPaneStyle();
		ScrollPane scrollPane = new ScrollPane(label, style);
		// The fillX cell gives the wrapping label its width.
		contentTable.add(scrollPane).expandX().fillX().pad(5, 15, 10, 15);

		Table buttonTable = dialog.getButtonTable();
		float buttonWidth = ScreenScale.scaledWidth(40);
		float buttonHeight = ScreenScale.scaledHeight(30);
		Vector2 size = Scaling.fit.apply(buttonNormalTexture.getWidth(),
				buttonNormalTexture.getHeight(), buttonWidth, buttonHeight);

		Cell cell;
		if (okButton == null) {
			Button defaultButton = createButton(game.bundle.get("ok"));
			defaultButton.addListener(new DialogDismissListener(this, dialog));
			cell = buttonTable.add(defaultButton);
		} else {
			okButton.addListener(new DialogChoiceClickListener(this, dialog,
					callback, okButton));
			okButton.remove();
			cell = buttonTable.add(okButton);
		}
		cell.size(size.x, size.y).padBottom(10);

		if (cancelButton != null) {
			cancelButton.addListener(new DialogChoiceClickListener(this,
					dialog, callback, cancelButton));
			cancelButton.remove();
			buttonTable.add(cancelButton).size(size.x, size.y)
					.padBottom(10);
		}

		dialog.setMovable(false);
		dialog.addListener(new DialogChoiceBackKeyListener(this, dialog,
				callback, okButton));
		dialog.show(stage);
	}

	/**
	 * Read once in show: the next time this screen is shown, the game-over dialog opens and the
	 * flag clears.
	 */
	public void setGameOverPending(boolean pending) {
		gameOverPending = pending;
	}

	@Override
	public void dispose() {
		// Only objects this screen created are disposed; asset-manager textures are released with
		// the asset manager.
		howToTexture.dispose();
		batch.dispose();
		stage.dispose();
		font.dispose();
		shapeRenderer.dispose();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float deltaTime) {
		// Caps the step at 0.1 s, so a 2 s stall advances animations by only 0.1 s.
		float delta = Math.min(deltaTime, 0.1f);
		drawBackground(delta);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// The true argument recenters the camera so 0,0 stays at the bottom-left after a size
		// change.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(inputMultiplexer);
		if (gameOverPending) {
			// The best score is the stored one; with nothing saved DataStore gives 0.
			LevelScore levelScore = DataStore.load();
			Button okButton = createButton(game.bundle.get("ok"));
			String text = game.bundle.get("score") + game.getScore() + "   "
					+ game.bundle.get("best") + levelScore.score;
			showTextDialog(game.bundle.get("game_over"), text, okButton, null, null, false);
			// Cleared so the dialog opens once per game over, not on every later return to the
			// menu.
			gameOverPending = false;
		}
	}

	/**
	 * Receives the button passed with a dialog choice; the game-over dialog in show passes null,
	 * so it has none.
	 */
	interface ButtonCallback {
		void onClick(Button button);
	}
}
