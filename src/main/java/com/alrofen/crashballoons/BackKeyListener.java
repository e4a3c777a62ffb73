package com.alrofen.crashballoons;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * On the game screen, Escape or Back plays a click and hides the win dialog, then goes on to the
 * next level.
 */
class BackKeyListener extends InputListener
{
    final GameScreen screen;

    BackKeyListener(GameScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public boolean keyDown(InputEvent event, int keycode)
    {
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            screen.game.playClickSound();
            // The next level starts from the dialog's hide action, not from this handler.
            RunnableAction hideAction = Actions.run(new RestartTask(this));
            screen.winDialog.hide(hideAction);
        }
        // Every key is reported handled, not only Escape and Back.
        return true;
    }
}
