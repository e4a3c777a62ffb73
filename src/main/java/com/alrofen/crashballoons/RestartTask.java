package com.alrofen.crashballoons;

class RestartTask implements Runnable
{
	final BackKeyListener owner;

	RestartTask(BackKeyListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// The restart task calls advanceLevel on the listener's screen.
		owner.screen.advanceLevel();
	}
}
