/*
 * On Escape or Android Back, plays the click sound and hides the game screen's pause dialog,
 * passing a ResetRunnable as the hide action so the screen's paused flag clears as the dialog
 * goes.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

class BackKeyListener2 extends InputListener {

	 final GameScreen screen;

		BackKeyListener2(GameScreen screen) {
			this.screen = screen;
		}

		@Override
		public boolean keyDown(InputEvent event, int keycode) {
			if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
				screen.game.playClickSound();
				RunnableAction hideAction = Actions.run(new ResetRunnable(this));
				screen.pauseDialog.hide(hideAction);
			}
			// Returns true for every key, so each key-down this listener receives is marked
			// handled, not only Escape and Back.
			return true;
		}
}
