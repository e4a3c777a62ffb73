/*
 * Key listener for a menu dialog. On Escape or Back it plays the click sound and hides the dialog,
 * passing a run action as the hide action. That action lets DialogChoiceTask report okButton to
 * the callback during the stage's later acting, not inside this key event. Only those two keys are
 * consumed by returning true. Any other key returns false so other listeners can still get it.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * On a menu dialog, Escape or Back does the same as choosing the OK button.
 */
class DialogChoiceBackKeyListener extends InputListener
{
    final MenuScreen menu;
    final Dialog dialog;
    final MenuScreen.ButtonCallback callback;
    final Button okButton;

    DialogChoiceBackKeyListener(MenuScreen menu, Dialog dialog, MenuScreen.ButtonCallback callback, Button okButton)
    {
        this.menu = menu;
        this.dialog = dialog;
        this.callback = callback;
        this.okButton = okButton;
    }

    @Override
    public boolean keyDown(InputEvent event, int keycode)
    {
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            menu.game.playClickSound();
            RunnableAction action = Actions.run(new DialogChoiceTask(callback, okButton));
            dialog.hide(action);
            return true;
        }
        return false;
    }
}
