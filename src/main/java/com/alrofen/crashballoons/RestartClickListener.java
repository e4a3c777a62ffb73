/*
 * Pause dialog button that goes to the menu. After the click sound, the pause dialog hides with a
 * run action, and ShowMenuTask then has the game show the menu screen.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RestartClickListener extends ClickListener
{
    final GameScreen screen;

    RestartClickListener(GameScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        screen.game.playClickSound();
        RunnableAction action = Actions.run(new ShowMenuTask(this));
        screen.pauseDialog.hide(action);
    }
}
