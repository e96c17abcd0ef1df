package com.bradera.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fetches the theme repository list (the same repository UpdateChecker checks for theme versions)
 * and hands it to the listener on the main thread as titles, repository file names and package
 * names, together with the installed theme list, then fetches each theme's preview picture into
 * the theme folder. A failure moves to the next server host and retries.
 */
final class ThemeListDownloadTask implements UpdateTask, Runnable
{
	private final CatfishService service;
	private final ServiceCallback listener;
	private String serverHost;
	private RestApiClient requester = null;
	private int attempts = 0;
	private final long startTime;

	ThemeListDownloadTask(CatfishService service, ServiceCallback listener, String serverHost, String catfishId)
	{
		this.service = service;
		this.listener = listener;
		this.serverHost = serverHost;
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public final void incrementAttempts()
	{
		attempts++;
	}

	@Override
	public final void setRequester(RestApiClient requester)
	{
		this.requester = requester;
	}

	@Override
	public final int getAttempts()
	{
		return attempts;
	}

	@Override
	public final long getStartTime()
	{
		return startTime;
	}

	@Override
	public final void cancel()
	{
	}

	@Override
	public final void run()
	{
		final ApiResult result = requester.fetchRepo(serverHost, "69bf6d7506f5b1418abdbaf6b27919c186649045");
		if (result.isSuccess())
		{
			CatfishService.postToMainHandler(new Runnable()
			{
				public void run()
				{
					if (listener != null && !listener.isFinished())
					{
						// The listener is checked on the main thread, because it may have finished
						// while the list was fetched.
						listener.onThemesLoaded(result.files, result.pools, result.comments, service.getThemeList());
					}
				}
			});
			// the previews the list shows, as <repository name>.png in the theme folder, then the
			// listener redraws the list
			for (int i = 0; i < result.pools.size(); i++)
			{
				File preview = new File(RepoUpdateDownloader.storageDir + "/theme", result.pools.get(i) + ".png");
				// Previews already on disk are not fetched again, so an existing picture stays
				// until it is deleted.
				if (preview.exists())
					continue;
				// contacts and pools are read at the same index: contacts.get(i) is the key for
				// the preview named after pools.get(i).
				ApiResult info = requester.getRepoInfo2(serverHost, (String) result.contacts.get(i));
				if (info.isSuccess() && (preview.getParentFile().exists() || preview.getParentFile().mkdirs()))
				{
					try
					{
						FileOutputStream out = new FileOutputStream(preview);
						// The byte range is inclusive, so a 2048-byte preview asks for 0..2047.
						requester.fetchRepoToFile(serverHost, (String) result.contacts.get(i), 0, info.ackCount - 1, out);
						out.close();
					}
					catch (IOException e)
					{
						// The partial file is removed so the exists() check does not skip it next
						// time.
						preview.delete();
					}
				}
			}
			// Posted once, after every preview has been tried.
			CatfishService.postToMainHandler(new Runnable()
			{
				public void run()
				{
					if (listener != null && !listener.isFinished())
					{
						listener.finish();
					}
				}
			});
		}
		else if (result.isFailure())
		{
			// Only a failure retries, on the next host. Any other non-success ends with no
			// listener call.
			serverHost = CatfishService.nextServerHost();
			service.scheduleRetry(this, 0);
		}
	}
}
