/*
 * Shows a logo, the app name with a version line and a loading percentage while the shared asset
 * manager loads the textures and sounds the menu needs. show queues the files once; each render
 * draws the frame, then advances loading by one update step. On the frame after update reports
 * completion, render asks the game to show the menu, which builds screens that read these assets.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class LoadingScreen implements Screen {
	private boolean loaded = false;
	private CrashBalloonsGame game;
	private AssetManager assets;
	private Stage stage;
	private SpriteBatch batch;
	private BitmapFont font;
	private Texture logoTexture;
	private float logoSize;
	private boolean started;
	private float elapsed;

	public LoadingScreen(CrashBalloonsGame game) {
		this.game = game;
		assets = game.assets;
		stage = new Stage(new ScreenViewport());
		batch = new SpriteBatch();

		// The cast applies before the division, so a 480 px wide screen gives 480 / 20 = 24 px in
		// integer math; the extra characters join the font's glyph set.
		font = FontFactory
				.createFontWithText((int) ScreenScale.screenWidth / 20, 0,
						Color.GRAY,
						"："
								+ "？吹閉闭出的帝分否關关好何佳結结开開模启啟气氣球如上式是束数數退玩戏戲享游遊最");
		logoTexture = new Texture("magicsoft.png");
		logoSize = ScreenScale.scaledWidth(80);
		started = false;
	}

	private void queueAssets() {
		// The started guard keeps a second show from queueing the same files again.
		if (started)
			return;
		started = true;
		assets.load("balls/a.png", Texture.class);
		assets.load("balls/b.png", Texture.class);
		assets.load("balls/c.png", Texture.class);
		assets.load("balls/d.png", Texture.class);
		assets.load("balls/e.png", Texture.class);
		assets.load("balls/f.png", Texture.class);
		assets.load("balls/g.png", Texture.class);
		assets.load("balls/h.png", Texture.class);
		assets.load("balls/i.png", Texture.class);
		assets.load("balls/j.png", Texture.class);
		assets.load("balls/dots_sheet.png", Texture.class);
		assets.load("sounds/balloon_inflate.wav", Sound.class);
		assets.load("sounds/click.wav", Sound.class);
		assets.load("sounds/game_over.wav", Sound.class);
		assets.load("sounds/level_up.wav", Sound.class);
		assets.load("sounds/oh_my.wav", Sound.class);
		assets.load("back_normal.png", Texture.class);
		assets.load("back_pressed.png", Texture.class);
		assets.load("ball_icon.png", Texture.class);
		assets.load("button_normal.png", Texture.class);
		assets.load("button_pressed.png", Texture.class);
		assets.load("circulo.png", Texture.class);
		assets.load("dialog_bg.png", Texture.class);
		assets.load("heart_icon.png", Texture.class);
		assets.load("help_normal.png", Texture.class);
		assets.load("help_pressed.png", Texture.class);
		assets.load("home_dot.png", Texture.class);
		assets.load("paused_icon.png", Texture.class);
		assets.load("play_normal.png", Texture.class);
		assets.load("play_pressed.png", Texture.class);
		assets.load("refresh_normal.png", Texture.class);
		assets.load("refresh_pressed.png", Texture.class);
		assets.load("score_icon.png", Texture.class);
		// The title image path comes from the text bundle, so MenuScreen must fetch it with the
		// same key.
		assets.load(game.bundle.get("title_img"), Texture.class);
		assets.load("win_icon.png", Texture.class);
	}

	@Override
	public void dispose() {
		Disposer.disposeAll(font, batch, stage, logoTexture);
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		// clear the screen
		RenderUtil.clearScreen();
		float progress = assets.getProgress();

		batch.begin();
		// Draws the logo horizontally centered with its top edge scaledHeight(5) below the top of
		// the screen.
		batch.draw(logoTexture, (ScreenScale.screenWidth - logoSize) / 2,
				ScreenScale.screenHeight - logoSize
						- ScreenScale.scaledHeight(5), logoSize, logoSize);
		// Progress runs 0 to 1; 0.456 prints as - 45.6% -, centered on the screen's middle just
		// above the bottom.
		font.draw(batch,
				String.format("- %1.1f%% -", progress * 100),
				ScreenScale.screenWidth / 2,
				font.getLineHeight() + ScreenScale.scaledHeight(5), 0,
				Align.center, false);
		// The name block starts at the logo's bottom edge and wraps within the full window width.
		font.draw(batch, game.bundle.get("app_name") + "\nv1.1", 0,
				ScreenScale.screenHeight - logoSize
						- ScreenScale.scaledHeight(5), Gdx.graphics
						.getWidth(), Align.center, true);
		batch.end();
		elapsed += delta;
		// Switching waits one frame after loading ends, so the finished percentage is drawn once
		// before the menu replaces this screen.
		if (loaded) {
			game.showMenu();
		} else if (assets.update()) {
			loaded = true;
			elapsed = -100;
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		elapsed = 0;
		queueAssets();
	}
}
