/*
 * Runs as part of a dialog's hide action and reports which button was chosen to the callback, if
 * there is one.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

class DialogChoiceTask implements Runnable
{
    final MenuScreen.ButtonCallback callback;
    final Button button;

    DialogChoiceTask(MenuScreen.ButtonCallback callback, Button button)
    {
        this.callback = callback;
        this.button = button;
    }

    @Override
    public void run()
    {
        // A dialog shown without a callback only closes.
        if (callback != null) {
            // The callback tells the buttons apart by identity, as ExitCallback does.
            callback.onClick(button);
        }
    }
}
