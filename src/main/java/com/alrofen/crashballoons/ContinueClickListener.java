/*
 * Plays the click sound, then hides winDialog with a run action that wraps a ContinueTask. This
 * way restoreSavedState runs through the dialog's hide action instead of directly inside the click
 * handler.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ContinueClickListener extends ClickListener
{
    final GameScreen screen;

    ContinueClickListener(GameScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        screen.game.playClickSound();
        RunnableAction action = Actions.run(new ContinueTask(this));
        screen.winDialog.hide(action);
    }
}
