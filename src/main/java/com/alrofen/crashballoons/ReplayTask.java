/*
 * Runs as part of the pause dialog's hide action and restores the game screen's saved state.
 */
package com.alrofen.crashballoons;

class ReplayTask implements Runnable
{
    final MenuButtonListener listener;

    ReplayTask(MenuButtonListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.screen.restoreSavedState();
    }
}
