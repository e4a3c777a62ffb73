/*
 * Raw key handler on the menu, an InputAdapter rather than a stage listener. Escape or Back builds
 * yes and no buttons with localized labels and shows the exit question, with ExitCallback tied to
 * the yes button. Other keys return false and pass on.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * On the menu, Escape or Back asks whether to leave the game.
 */
class ExitDialogKeyListener extends InputAdapter
{
    final MenuScreen menu;
    final CrashBalloonsGame game;

    ExitDialogKeyListener(MenuScreen menu, CrashBalloonsGame game)
    {
        this.menu = menu;
        this.game = game;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            game.playClickSound();
            // New buttons are made on each press and handed to both the dialog and ExitCallback,
            // so the identity check in the callback always matches this dialog's yes button.
            Button yesButton = menu.createButton(game.bundle.get("yes"));
            Button noButton = menu.createButton(game.bundle.get("no"));
            menu.showTextDialog(game.bundle.get("exit"), game.bundle.get("exit_question"), yesButton, noButton,
                    new ExitCallback(yesButton), false);
            return true;
        }
        return false;
    }
}
