/*
 * Runs as part of the pause dialog's hide action and clears the game screen's paused flag so play
 * continues.
 */
package com.alrofen.crashballoons;

class ResumeTask implements Runnable
{
    final FlagResetClickListener listener;

    ResumeTask(FlagResetClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.screen.paused = false;
    }
}
