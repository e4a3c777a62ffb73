/*
 * Closes a menu dialog after the click sound, using the dialog's plain hide with no action
 * attached. Unlike DialogChoiceClickListener, it reports no choice to any callback.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DialogDismissListener extends ClickListener
{
    final MenuScreen menu;
    final Dialog dialog;

    DialogDismissListener(MenuScreen menu, Dialog dialog)
    {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        menu.game.playClickSound();
        dialog.hide();
    }
}
