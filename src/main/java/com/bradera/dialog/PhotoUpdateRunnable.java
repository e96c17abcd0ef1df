/*
 * Reloads photoView from the stored photo for the fragment's nic, and skips the update once the
 * fragment has no activity.
 */
package com.bradera.dialog;

import com.bradera.media.PhotoStorage;

final class PhotoUpdateRunnable implements Runnable {
	final NicServiceCallback owner;

	PhotoUpdateRunnable(final NicServiceCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.getActivity() != null) {
			owner.owner.photoView.setImageBitmap(PhotoStorage.getPhoto(
					owner.owner.getActivity(), owner.owner.nic));
		}
	}
}
