/*
 * Plays the click sound, then hides winDialog with a run action that wraps a RetryTask. This way
 * advanceLevel runs through the dialog's hide action instead of directly inside the click handler.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RetryClickListener extends ClickListener
{
    final GameScreen screen;

    RetryClickListener(GameScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        screen.game.playClickSound();
        RunnableAction action = Actions.run(new RetryTask(this));
        screen.winDialog.hide(action);
    }
}
