package com.alrofen.crashballoons;

/**
 * Clears the game screen's paused flag; it runs as the last action of hiding the pause dialog.
 */
class ResetRunnable implements Runnable {

	 final BackKeyListener2 owner;

		ResetRunnable(BackKeyListener2 listener) {
			owner = listener;
		}

		@Override
		public void run() {
			owner.screen.paused = false;
		}
}
