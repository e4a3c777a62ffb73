/*
 * Listener for one button of a menu dialog. A click plays the click sound and hides the dialog
 * with a run action, and DialogChoiceTask then passes the stored button to the callback. The
 * callback gets the button field, not the event target. So the field must be the button this
 * listener is attached to, since callbacks such as ExitCallback match by identity.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DialogChoiceClickListener extends ClickListener
{
    final MenuScreen menu;
    final Dialog dialog;
    final MenuScreen.ButtonCallback callback;
    final Button button;

    DialogChoiceClickListener(MenuScreen menu, Dialog dialog, MenuScreen.ButtonCallback callback, Button button)
    {
        this.menu = menu;
        this.dialog = dialog;
        this.callback = callback;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        menu.game.playClickSound();
        // The choice is reported only once the dialog has finished hiding.
        RunnableAction action = Actions.run(new DialogChoiceTask(callback, button));
        dialog.hide(action);
    }
}
