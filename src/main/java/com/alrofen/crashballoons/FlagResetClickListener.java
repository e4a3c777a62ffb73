/*
 * Resume button of the game's pause dialog. A click plays the click sound and hides the pause
 * dialog with a run action. ResumeTask then clears the screen's paused flag, so play continues as
 * part of the hide.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class FlagResetClickListener extends ClickListener
{
    final GameScreen screen;

    FlagResetClickListener(GameScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        screen.game.playClickSound();
        RunnableAction action = Actions.run(new ResumeTask(this));
        screen.pauseDialog.hide(action);
    }
}
